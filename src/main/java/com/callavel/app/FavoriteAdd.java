/*
 * Shows the address passed in, takes a title, and posts the favourite to the server. Only when the
 * server answers status "1" is the title also stored locally and a success dialog shown, whose OK
 * closes the screen. postRequest_FavoriteSave opens a loading dialog and dismisses it on every
 * path: success, refused status, unreadable response or network error. For any other status, Alert
 * shows the server's message and the rider stays on the screen to try again.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Saves the place given as "Intent_Address", "Intent_Latitude" and "Intent_Longitude" as a
 * favourite under a title the rider types, through favourite/location/add. The title is also kept
 * in Favourtitelocaldbsaver, from which the booking map labels its markers.
 */
public class FavoriteAdd extends AppCompatActivity {
    private EditText Et_title;
    /**
     * The defaults are overwritten in onCreate by getStringExtra, which gives null for an extra
     * that was not passed. The three values are sent to the server as they are, and the address
     * also goes into the local table.
     */
    private String sAddress = "", sLatitude = "", sLongitude = "";
    private ServiceRequest mRequest;
    /**
     * Loading dialog of the current request, kept as a field so both server callbacks can dismiss
     * it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_add);

        sAddress = getIntent().getStringExtra("Intent_Address");
        sLatitude = getIntent().getStringExtra("Intent_Latitude");
        sLongitude = getIntent().getStringExtra("Intent_Longitude");

        TextView Tv_address = (TextView) findViewById(R.id.favorite_add_address);
        Et_title = (EditText) findViewById(R.id.favorite_add_title_edittext);
        ImageView back = (ImageView) findViewById(R.id.favorite_add_back);
        Button save = (Button) findViewById(R.id.favorite_add_save);
        Tv_address.setText(sAddress);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title of only spaces counts as empty, and nothing is sent until a real one is
                // typed.
                if (Et_title.getText().toString().trim().length() == 0) {
                    Toast.makeText(FavoriteAdd.this, getResources().getString(R.string.favorite_add_enter_title), Toast.LENGTH_SHORT).show();
                } else {
                    postRequest_FavoriteSave("https://api.example/v1/api/favourite/location/add");
                }
            }
        });
    }

    private void postRequest_FavoriteSave(String Url) {
        dialog = new Dialog(FavoriteAdd.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        // Read once and final, so the title stored locally in the callback is the one that was
        // sent, even if the field is edited while the request is pending.
        final String title = Et_title.getText().toString().trim();
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        // The rider's id comes from the session's user details under "userid".
        jsonParams.put("user_id", new SessionManager(FavoriteAdd.this).getUserDetails().get("userid"));
        jsonParams.put("title", title);
        jsonParams.put("latitude", sLatitude);
        jsonParams.put("longitude", sLongitude);
        jsonParams.put("address", sAddress);

        mRequest = new ServiceRequest(FavoriteAdd.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when status or message is missing, which jumps to the
                    // catch. No dialog is shown then, but the loading dialog is still closed
                    // below.
                    String status = object.getString("status");
                    String message_str = object.getString("message");
                    // Compared as text, so "1" means success and any other value, e.g. "0", goes
                    // to the alert.
                    if (status.equalsIgnoreCase("1")) {
                        // Each successful save inserts a new row without an id, so SQLite assigns
                        // one. Saving the same address twice leaves two rows.
                        ContentValues values = new ContentValues();
                        values.put(Favourtitelocaldbsaver.KEY_ADDRESS, sAddress);
                        values.put(Favourtitelocaldbsaver.KEY_TITLE, title);
                        new Favourtitelocaldbsaver(FavoriteAdd.this).getWritableDatabase()
                                .insert(Favourtitelocaldbsaver.TABLE_NAME, null, values);

                        final PkDialog mDialog = new PkDialog(FavoriteAdd.this);
                        mDialog.setDialogTitle(getResources().getString(R.string.success));
                        mDialog.setDialogMessage(message_str);
                        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                // The screen closes only after the rider confirms the success
                                // dialog.
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                        mDialog.show();
                    } else {
                        Alert(getResources().getString(R.string.alert_label_title), message_str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the loading dialog closes whether parsing worked
                // or not.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                // A network failure only closes the loading dialog; the rider sees no message and
                // can press save again.
                dialog.dismiss();
            }
        });
    }

    /**
     * One-button dialog for refused saves; OK only dismisses it and keeps the screen open.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(FavoriteAdd.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
