/*
 * Callbacks for a card list: one selects a card with its radio button, the other clears selection
 * using the list.
 */
package com.callavel.CallBack;

import android.widget.RadioButton;

import com.callavel.pojo.Credit_or_debit;

import java.util.ArrayList;

public interface Credit_or_debitcard {
    void selectcard(int position, Credit_or_debit creditorDebit, RadioButton new_rb);
    void clearcard(int position, ArrayList<Credit_or_debit> creditorebit);
}
