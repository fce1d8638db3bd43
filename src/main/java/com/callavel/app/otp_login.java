/*
 * Checks the code the user types against the expected code passed in by the previous screen. On a
 * match it posts the phone number, dial code, code and, if one is stored, the Firebase device
 * token to the login service. On success the returned user fields go into the session and the
 * dashboard replaces the whole task; on a refused login the server's message is shown. The number
 * and the expected code arrive as intent extras read in onCreate, so onClick and PostRequest
 * depend on onCreate having run first.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last sign-in screen: the code typed must be the one sent (extra Sotp); the user is then signed
 * in with user/login and the dashboard opens.
 */
public class otp_login extends AppCompatActivity implements View.OnClickListener
{
    //---------Session Manager-----------
    private SessionManager session;

    private EditText otp_login_code;
    /**
     * Intent extras. Any of them is null if the sender left it out; the header then shows the text
     * "null", and the code check never matches.
     */
    private String Sotp, dail_code, mobile_number;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);
        session = new SessionManager(otp_login.this);

        Sotp = getIntent().getStringExtra("Sotp");
        dail_code = getIntent().getStringExtra("dail_code");
        mobile_number = getIntent().getStringExtra("mobile_number");

        ((TextView) findViewById(R.id.otp_login_number)).setText(dail_code + " " + mobile_number);
        otp_login_code = (EditText) findViewById(R.id.otp_login_code);
        findViewById(R.id.otp_login_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Exact, case-sensitive string match, so a leading or trailing space typed by the user
        // makes it fail, and a null Sotp makes every entry fail.
        if (otp_login_code.getText().toString().equals(Sotp))
        {
            PostRequest("https://rides.example/v1/api/user/login");
        }
        else
        {
            Alert(getString(R.string.Sorry), getString(R.string.otp_login_wrong_code));
        }
    }

    //-----------------Login Webservice calling-----------------
    private void PostRequest(String Url)
    {
        // Loading dialog that a tap outside cannot close; either of the two listener methods below
        // closes it, whichever the request reaches.
        Dialog dialog = new Dialog(otp_login.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        tv.setText(getResources().getString(R.string.action_verifying));

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("mobile_number", mobile_number);
        jsonParams.put("dail_code", dail_code);
        jsonParams.put("otp", otp_login_code.getText().toString());
        // The token is sent only when one is stored and is non-empty, so the gcm_id field may be
        // absent from the request.
        String token = new SessionPref(otp_login.this).getFirebaseDeviceToken();
        if (token != null && token.length() > 0) {
            jsonParams.put("gcm_id", token);
        }

        ServiceRequest mRequest = new ServiceRequest(otp_login.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener()
        {
            @Override
            public void onCompleteListener(String response)
            {
                // Dismissed before parsing, so a JSONException, which is only logged, still leaves
                // the screen usable.
                dialog.dismiss();
                try
                {
                    JSONObject object = new JSONObject(response);
                    // Any status other than "1" counts as a refusal, and "response" is then read
                    // as a text message rather than as an object.
                    if (object.getString("status").equalsIgnoreCase("1"))
                    {
                        JSONObject user = object.getJSONObject("response");
                        // Each getString throws if its key is missing, which skips both the
                        // session write and the navigation and lands in the catch.
                        session.createLoginSession(user.getString("user_id"), user.getString("user_name"),
                                user.getString("user_image"), user.getString("phone_number"),
                                user.getString("country_code"), user.getString("sec_key"));

                        Intent intent = new Intent(otp_login.this, KotlinQwikyDashboardActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // the dashboard does not return to the sign-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Alert(getString(R.string.Sorry), object.getString("response"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
                // A network failure only closes the loading dialog; no message is shown, and the
                // user can tap confirm again.
                dialog.dismiss();
            }
        });
    }

    private void Alert(String title, String alert)
    {
        // Plain one-button alert; the OK listener has to dismiss it, because a PkDialog button
        // click does not close the dialog by itself.
        final PkDialog mDialog = new PkDialog(otp_login.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
