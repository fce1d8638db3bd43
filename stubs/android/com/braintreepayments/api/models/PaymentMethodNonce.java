// Stand-in for Braintree's PaymentMethodNonce (a billing service, not rebuilt here): the one-time
// token the stand-in DropInActivity hands back.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
