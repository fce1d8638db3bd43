/*
 * Mutable holder of one tip amount, kept as text rather than a number.
 */
package com.callavel.pojo;

public class TipPojo {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
