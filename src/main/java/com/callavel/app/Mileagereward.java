package com.callavel.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named by the dashboard's Milespage(), which nothing calls; it has no screen of its own.
 */
public class Mileagereward extends AppCompatActivity {
}
