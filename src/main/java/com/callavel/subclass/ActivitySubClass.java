package com.callavel.subclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of PushNotificationAlert; it adds nothing to AppCompatActivity.
 */
public class ActivitySubClass extends AppCompatActivity {
}
