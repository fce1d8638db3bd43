/*
 * Fills the profile screen once from the session store when it opens and lets the back button
 * close it.
 */
package com.callavel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.callavel.R;
import com.callavel.utils.SessionManager;

import java.util.HashMap;

/**
 * The signed-in user's name, mobile number and photo, as the session holds them.
 */
public class ProfilePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);

        CardView back = (CardView) findViewById(R.id.profile_header_back_layout);
        TextView Tv_name = (TextView) findViewById(R.id.profile_page_name_textview);
        TextView Tv_mobile = (TextView) findViewById(R.id.profile_page_mobile_textview);
        ImageView Iv_profile = (ImageView) findViewById(R.id.profile_page_imageview);

        // Name and phone come from getUserDetails, the photo from the separate getuser_image map.
        SessionManager session = new SessionManager(ProfilePage.this);
        HashMap<String, String> user = session.getUserDetails();
        Tv_name.setText(user.get("username"));
        // Country code and phone number share one line, separated by a space.
        Tv_mobile.setText(user.get("countrycode") + " " + user.get("phoneno"));
        String image = session.getuser_image().get("user_image");
        // Glide loads the photo only when a non-empty address is stored; otherwise the layout's
        // own image stays.
        if (image != null && !image.equals("")) {
            Glide.with(ProfilePage.this).load(image).into(Iv_profile);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
}
