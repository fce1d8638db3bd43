/*
 * Shows the site address kept in the general preferences and closes on back.
 */
package com.callavel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.R;

/**
 * The app keeps no fares of its own: the rate card points to the site named in the app settings.
 */
public class RateCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_card);

        CardView back = (CardView) findViewById(R.id.ratecard_header_back_layout);
        TextView Tv_site = (TextView) findViewById(R.id.ratecard_site_textview);

        SessionPref sessionPref = new SessionPref(RateCard.this);
        // If the site key was never stored, the "" default leaves the text blank.
        Tv_site.setText(sessionPref.getSharedPrefGeneral().getString(sessionPref.getSITE_URL(), ""));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
