// Stand-in for Braintree Drop-in's DropInActivity (a billing service, not rebuilt here): it
// answers at once, unpaid (RESULT_CANCELED). A test may set the static `nonce` before the
// drop-in opens; it then answers RESULT_OK with a DropInResult carrying that nonce. Nothing in
// the app sets it, so it is inert outside tests.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DropInActivity extends Activity {

    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";

    /** Set by a test only; null means the payer cancels. */
    public static String nonce = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nonce == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, new DropInResult(nonce)));
        }
        finish();
    }
}
