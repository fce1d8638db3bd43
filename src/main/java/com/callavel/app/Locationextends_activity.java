package com.callavel.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the screens that check location before they go on (the splash); they do the
 * checks themselves.
 */
public class Locationextends_activity extends AppCompatActivity {
}
