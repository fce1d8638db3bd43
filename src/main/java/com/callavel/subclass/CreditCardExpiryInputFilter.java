package com.callavel.subclass;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets the card expiry field hold only "MM/YYYY" or the start of it. The "/" is put in by itself
 * when a digit is typed after the month, and deleting is always allowed.
 */
public class CreditCardExpiryInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String typed = source.subSequence(start, end).toString();
        String text = new StringBuilder(dest).replace(dstart, dend, typed).toString();

        if (text.matches("[01]?|0[1-9]|1[0-2]|(0[1-9]|1[0-2])/\\d{0,4}")) {
            return null;
        }
        // "12" followed by "2" becomes "12/2"
        if (dstart == 2 && dest.length() == 2 && text.matches("(0[1-9]|1[0-2])\\d{1,4}")) {
            return "/" + typed;
        }
        return "";
    }
}
