/*
 * Reads the contact mail and the customer service number from the general shared preferences,
 * using the key names SessionPref supplies, and puts them in two text views; the back card closes
 * the screen.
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
 * Where to send feedback: the contact mail and the customer service number from the app
 * settings (the layout links them to the mail and phone apps).
 */
public class FeedBackPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_page);

        CardView back = (CardView) findViewById(R.id.feedback_header_back_layout);
        TextView Tv_mail = (TextView) findViewById(R.id.feedback_mail_textview);
        TextView Tv_phone = (TextView) findViewById(R.id.feedback_phone_textview);

        SessionPref sessionPref = new SessionPref(FeedBackPage.this);
        // A key that was never saved yields the "" default, so the view is left blank rather than
        // receiving null.
        Tv_mail.setText(sessionPref.getSharedPrefGeneral().getString(sessionPref.getCONTACT_MAIL(), ""));
        Tv_phone.setText(sessionPref.getSharedPrefGeneral().getString(sessionPref.getCUSTOMER_SERVICE_NUMBER(), ""));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide animation is set after finish so it plays as this screen exits.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
