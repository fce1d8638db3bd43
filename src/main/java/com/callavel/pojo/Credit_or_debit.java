package com.callavel.pojo;

/**
 * A saved card or debit card of the card picker.
 */
public class Credit_or_debit {
}
