package com.callavel.utils;

import java.util.Currency;
import java.util.Locale;

/**
 * Turns an ISO 4217 currency code into the symbol shown next to amounts.
 */
public class CurrencySymbolConverter {

    /**
     * The symbol of the code (e.g. "USD" gives "$"); a code that is not a currency is returned
     * as it is.
     */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US)).getSymbol(Locale.US);
        } catch (Exception e) {
            return currencyCode;
        }
    }
}
