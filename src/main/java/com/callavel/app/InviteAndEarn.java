/*
 * Builds the invite text once from the invite_message string, filled with the app name and the
 * site URL stored in the general preferences. It shows that text and, on a tap, sends the same
 * text through a share chooser.
 */
package com.callavel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.R;

/**
 * Invites friends: the invite text names the app and its site (from the app settings) and is
 * shared through any app that takes text.
 */
public class InviteAndEarn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_and_earn);

        CardView back = (CardView) findViewById(R.id.invite_header_back_layout);
        TextView Tv_message = (TextView) findViewById(R.id.invite_message_textview);
        TextView Tv_share = (TextView) findViewById(R.id.invite_share_textview);

        SessionPref sessionPref = new SessionPref(InviteAndEarn.this);
        // The site URL defaults to "" when it was never saved, so the message still formats, only
        // without a link.
        final String message = getResources().getString(R.string.invite_message, getResources().getString(R.string.app_name),
                sessionPref.getSharedPrefGeneral().getString(sessionPref.getSITE_URL(), ""));
        Tv_message.setText(message);

        Tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser makes the system offer an app picker on every share, even if a
                // default app for sharing text has been set.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.invite_share_label)));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
