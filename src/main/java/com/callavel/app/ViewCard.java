/*
 * Shows one saved card from the extras it was opened with and offers three actions. Default and
 * delete each post the same user_id and card_id body to their own URL through CardRequest, behind
 * a loading dialog that outside touches do not close, then end the page with the action name as
 * the result. Edit hands card_id to CardPage and waits in onActivityResult, which copies the
 * returned name and expiry into an "edit" result. A failed action leaves the page open, so the
 * user can try again.
 */
package com.callavel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One saved card, opened from the payment lists. It makes the card the default, edits it through
 * CardPage or deletes it, and tells the caller which through the "type" result extra
 * ("is_default", "edit" with card_name, month and year, or "delete").
 */
public class ViewCard extends AppCompatActivity {

    private CardView back;
    private TextView Tv_name, Tv_number, Tv_expiry;
    private RelativeLayout Rl_default, Rl_edit, Rl_delete;
    private Dialog dialog;
    private ServiceRequest mrequest;
    private SessionManager session;
    private ConnectionDetector cd;

    /**
     * card_id is sent with every request and passed to CardPage; is_default only decides whether
     * the default row shows.
     */
    private String UserID = "", card_id = "", is_default = "";

    /**
     * CardPage answers this request with type "Add" and the card as JSON in "data".
     */
    private int Edit_Request_Code = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_card);

        initialize();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        Rl_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before any dialog appears, so an offline tap only
                // shows an alert.
                if (cd.isConnectingToInternet()) {
                    CardRequest("https://rides.example/api/payment/card/default", "is_default");
                } else {
                    Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });

        Rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewCard.this, CardPage.class);
                intent.putExtra("card_id", card_id);
                // Started for a result so that the edited card flows back through
                // onActivityResult.
                startActivityForResult(intent, Edit_Request_Code);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        Rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    CardRequest("https://rides.example/api/payment/card/delete", "delete");
                } else {
                    Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });
    }

    private void initialize() {
        session = new SessionManager(ViewCard.this);
        cd = new ConnectionDetector(ViewCard.this);
        UserID = session.getUserDetails().get("userid");

        back = (CardView) findViewById(R.id.view_card_header_back_layout);
        Tv_name = (TextView) findViewById(R.id.view_card_name_textview);
        Tv_number = (TextView) findViewById(R.id.view_card_number_textview);
        Tv_expiry = (TextView) findViewById(R.id.view_card_expiry_textview);
        Rl_default = (RelativeLayout) findViewById(R.id.view_card_default_layout);
        Rl_edit = (RelativeLayout) findViewById(R.id.view_card_edit_layout);
        Rl_delete = (RelativeLayout) findViewById(R.id.view_card_delete_layout);

        Intent in = getIntent();
        card_id = in.getStringExtra("card_id");
        // Compared against "Yes" ignoring case below; a null extra keeps the default row visible.
        is_default = in.getStringExtra("isdefault");

        Tv_name.setText(in.getStringExtra("name"));
        Tv_number.setText(in.getStringExtra("card_type") + " " + in.getStringExtra("number"));
        // Expiry shows as month/year, so "08" and "27" give "08/27".
        Tv_expiry.setText(in.getStringExtra("expiry_month") + "/" + in.getStringExtra("expiry_year"));

        // The default card cannot be made default again.
        if ("Yes".equalsIgnoreCase(is_default)) {
            Rl_default.setVisibility(View.GONE);
        }
    }

    /**
     * Posts user_id and card_id to the default or delete URL. On status "1" the server message is
     * shown as a toast and type goes back to the caller; otherwise the message is shown in an alert.
     */
    private void CardRequest(String Url, final String type) {
        // The loading dialog is dismissed first in both callbacks.
        dialog = new Dialog(ViewCard.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("card_id", card_id);

        mrequest = new ServiceRequest(ViewCard.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("response");

                    // Only status "1", in any case, ends the page; the type passed in is returned
                    // unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(ViewCard.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("type", type);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // A refused action keeps the page open with the server's message.
                        Alert(getResources().getString(R.string.alert_label_title), message);
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged; the dialog is already gone and the page
                    // stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
                // On a network failure only the loading dialog closes; no message is shown.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited card comes back from CardPage as the JSON it was sent with.
        if (requestCode == Edit_Request_Code && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Reads name, exp_month and exp_year; a missing key throws and the page stays open
                // without a result.
                JSONObject card = new JSONObject(data.getStringExtra("data"));
                Intent intent = new Intent();
                intent.putExtra("type", "edit");
                intent.putExtra("card_name", card.getString("name"));
                intent.putExtra("month", card.getString("exp_month"));
                intent.putExtra("year", card.getString("exp_year"));
                setResult(Activity.RESULT_OK, intent);
                // Closing here passes the edit result straight back, so the caller gets one result
                // for the whole edit.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(ViewCard.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        // Unlike the other pages' alerts, this one carries the cancel icon.
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.cancel_icon_popup));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
