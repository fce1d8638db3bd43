/*
 * Reads a dial code and a phone number and requires both to be non-empty after trimming. On submit
 * it returns them with RESULT_OK and closes. An empty field only shows a toast and keeps the
 * screen open.
 */
package com.callavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callavel.R;

/**
 * Asks who receives a gift ride. The dial code and mobile number go back to the booking screen
 * as "code" and "number"; Back returns nothing.
 */
public class GiftrideActivity extends AppCompatActivity {
    private EditText Et_dial_code;
    private EditText Et_phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftride);

        Et_dial_code = (EditText) findViewById(R.id.gift_ride_dial_code);
        Et_phone_number = (EditText) findViewById(R.id.gift_ride_phone_number);
        ImageView back = (ImageView) findViewById(R.id.gift_ride_back);
        Button submit = (Button) findViewById(R.id.gift_ride_submit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = Et_dial_code.getText().toString().trim();
                String number = Et_phone_number.getText().toString().trim();
                // A blank field blocks the result. No format or length is checked, so e.g. code
                // "+44" with number "12" passes.
                if (code.length() == 0 || number.length() == 0) {
                    Toast.makeText(GiftrideActivity.this, getResources().getString(R.string.gift_ride_enter_number), Toast.LENGTH_SHORT).show();
                } else {
                    Intent returnIntent = new Intent();
                    // The trimmed values are returned, not the raw text.
                    returnIntent.putExtra("code", code);
                    returnIntent.putExtra("number", number);
                    // Set before finish so the caller receives the result.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }
}
