/*
 * Receives the chosen country's name, ISO code, dial code and flag drawable.
 */
package com.callavel.countrycodepicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
