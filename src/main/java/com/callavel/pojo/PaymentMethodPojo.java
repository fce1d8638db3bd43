/*
 * Holds only autopay_status as a string, readable but never set here.
 */
package com.callavel.pojo;

public class PaymentMethodPojo {

    private String autopay_status;

    public String getAutopay_status() {
        return autopay_status;
    }
}
