/*
 * Lets the rider pick a country in a CountryPicker dialog, keeps the chosen flag resource and dial
 * code in fields, and passes both on when the number view is tapped. The activity is the click
 * listener for all three views: the number view starts Mobileloginnext, while the flag and code
 * views open the picker. The same CountryPickerListener is given both to the picker and to
 * CountryPicker.selectLocaleCountry. Whichever one reports a country fills flag, dailcode and the
 * views in the same way.
 */
package com.callavel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callavel.R;
import com.callavel.countrycodepicker.CountryPicker;
import com.callavel.countrycodepicker.CountryPickerListener;

/**
 * First sign-in screen: the country (flag and dial code) and a tap to enter the mobile number,
 * which Mobileloginnext takes with the extras flag and dailcode.
 */
public class Mobilelogin extends AppCompatActivity implements View.OnClickListener
{
    private ImageView mobilelogin_flag;
    private TextView mobilelogin_code, mobilelogin_number;
    private CountryPicker picker;
    /**
     * Empty until a country is reported. If none is, Mobileloginnext gets empty strings.
     */
    private String flag = "", dailcode = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilelogin);

        mobilelogin_flag = (ImageView) findViewById(R.id.mobilelogin_flag);
        mobilelogin_code = (TextView) findViewById(R.id.mobilelogin_code);
        mobilelogin_number = (TextView) findViewById(R.id.mobilelogin_number);
        mobilelogin_flag.setOnClickListener(this);
        mobilelogin_code.setOnClickListener(this);
        mobilelogin_number.setOnClickListener(this);

        //-----------Country Picker-----------
        picker = CountryPicker.newInstance("Select Country");
        CountryPickerListener listener = new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID)
            {
                // Dismisses only when the picker is attached, since the listener can also run
                // while the dialog is not on screen.
                if (picker.isAdded()) {
                    picker.dismiss();
                }
                // The flag drawable's resource id is passed on as text.
                flag = String.valueOf(flagDrawableResID);
                dailcode = dialCode;
                mobilelogin_code.setText(dialCode);
                mobilelogin_flag.setImageResource(flagDrawableResID);
            }
        };
        picker.setListener(listener);
        CountryPicker.selectLocaleCountry(listener);
    }

    @Override
    public void onClick(View v)
    {
        // Compared by reference: only the number view opens the next screen, and the flag and code
        // views fall through to the picker.
        if (v == mobilelogin_number)
        {
            Intent intent = new Intent(Mobilelogin.this, Mobileloginnext.class);
            intent.putExtra("flag", flag);
            intent.putExtra("dailcode", dailcode);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        else
        {
            picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
        }
    }
}
