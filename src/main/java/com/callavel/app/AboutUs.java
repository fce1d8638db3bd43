/*
 * Shows the about text kept in the session in one text view; the back card closes the screen.
 */
package com.callavel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.callavel.R;
import com.callavel.utils.SessionManager;

/**
 * The about text the server sent with the app settings (get-app-info "about_content").
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        CardView back = (CardView) findViewById(R.id.aboutus_header_back_layout);
        TextView Tv_about = (TextView) findViewById(R.id.aboutus_content_textview);

        SessionManager session = new SessionManager(AboutUs.this);
        // getAbout() returns a map and the text is read under the key "about"; if that key is
        // absent the map gives null, and the text view gets null.
        Tv_about.setText(session.getAbout().get("about"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so the enter and exit animations play as this screen
                // leaves.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
