/*
 * Shows the activity_a layout when the activity is created, with no further setup.
 */
package com.callavel.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callavel.R;

public class AActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a);
    }
}
