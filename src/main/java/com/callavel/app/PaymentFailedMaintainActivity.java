/*
 * Shows the amount and note for a failed ride payment, passed in as intent extras, and blocks the
 * first back press. Tapping make_payment launches the card picker for a result and also opens
 * PaymentListPage_Swipe for the same ride. When the picker returns result code 100 with a card id,
 * that id is posted with the user and ride ids to the pending-payment endpoint. A reply with
 * status "1" closes this screen. Any other reply shows an alert, and the screen stays open.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.mylibrary.widgets.CircularImageView;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.CurrencySymbolConverter;
import com.callavel.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentFailedMaintainActivity extends AppCompatActivity implements View.OnClickListener {

    private ConnectionDetector cd;
    private ServiceRequest mrequest;
    private SessionManager session;
    private RelativeLayout make_payment;
    private TextView failure_notes_title, failure_note_text;
    private String Currency_code = "";
    private String Total_amount = "";
    private String Currency_Symbol = "";
    private String Error_note = "";
    private TextView total_amount;
    private String Driver_image = "";
    private CircularImageView circular_image;
    private String paymenttype = "";
    private String Ride_id = "";

    /**
     * Serves both as the request code for the card picker and as the result code expected back
     * from it.
     */
    private int Request_code = 100;

    private boolean isInternetPresent = false;
    private String UserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed_maintain);

        intialize();

    }

    private void intialize() {
        cd = new ConnectionDetector(PaymentFailedMaintainActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        session = new SessionManager(PaymentFailedMaintainActivity.this);

        circular_image = (CircularImageView) findViewById(R.id.circular_image);
        total_amount = (TextView) findViewById(R.id.total_amount);
        failure_note_text = (TextView) findViewById(R.id.failure_note_text);
        make_payment = (RelativeLayout) findViewById(R.id.make_payment);
        failure_notes_title = (TextView) findViewById(R.id.failure_notes_title);
        Intent intent = getIntent();

        // The extras are read with no defaults. error_note must be present, because its length()
        // is called below and an absent extra would be null.
        Total_amount = intent.getStringExtra("total_amount");
        Currency_code = intent.getStringExtra("currency_code");
        Error_note = intent.getStringExtra("error_note");
        Driver_image = intent.getStringExtra("driver_image");
        Ride_id = intent.getStringExtra("ride_id");
        paymenttype = intent.getStringExtra("paymenttype");

        Currency_Symbol = CurrencySymbolConverter.getCurrencySymbol(Currency_code);

        // The currency symbol is put straight in front of the amount string. For example, the
        // symbol "€" with "12.50" shows "€12.50".
        total_amount.setText(Currency_Symbol + Total_amount);

        // The notes title and text are set only for a non-empty note. Otherwise they keep the
        // layout's contents.
        if (Error_note.length() > 0) {
            failure_notes_title.setText("Notes : ");

            failure_note_text.setText(Error_note);

        }

        // The circle always shows the bundled warning drawable.
        Picasso.with(PaymentFailedMaintainActivity.this).load(R.drawable.warning)
                .into(circular_image);

        OnclickListener();

        HashMap<String, String> user = session.getUserDetails();
        // The user id is needed only once a card has been picked and the payment request is sent.
        UserID = user.get("userid");
    }


    private void OnclickListener() {
        make_payment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_payment:

                // Each tap starts both the picker, for a result, and PaymentListPage_Swipe with
                // page "onride_cancel" and this ride's id and payment type.
                Intent intent = new Intent(PaymentFailedMaintainActivity.this, PaymentFailedCardSelectActivity.class);
                startActivityForResult(intent, Request_code);

                Intent intent1 = new Intent(PaymentFailedMaintainActivity.this,PaymentListPage_Swipe.class);
                intent1.putExtra("page","onride_cancel");
                intent1.putExtra("ride_id",Ride_id);
                intent1.putExtra("paymenttype",paymenttype);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card picker answers with result code 100 and the chosen card in "card_id".
        if (requestCode == Request_code && resultCode == Request_code && data != null) {
            CardPaymentReqest("https://rides.example/api/payment/pending/process", data.getStringExtra("card_id"));
        }
    }


    private void CardPaymentReqest(String url, String cardId) {

        // The loading dialog ignores outside touches and is dismissed in both callbacks.
        final Dialog dialog = new Dialog(PaymentFailedMaintainActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("*****add_card***********" + url);

        HashMap<String, String> postparam = new HashMap<String, String>();
        // The request carries three parameters: user id, picked card id and ride id.
        postparam.put("user_id", UserID);
        // The card_id parameter is the card chosen in the card picker.
        postparam.put("card_id", cardId);
        postparam.put("ride_id", Ride_id);

        System.out.println("******add_card_json_res****" + postparam.toString());

        mrequest = new ServiceRequest(PaymentFailedMaintainActivity.this);
        mrequest.makeServiceRequest(url, Request.Method.POST, postparam, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("----------------add card- response--------------" + response);

                // The dialog is dismissed before parsing, so it closes even if parsing throws.
                dialog.dismiss();

                try {

                    JSONObject object = new JSONObject(response);

                    String Status = object.getString("status");

                    if (Status.equalsIgnoreCase("1")) {

                        // The value is discarded, but a missing "response" key throws here, which
                        // skips finish() and leaves the screen open.
                        object.getString("response");
                        // This is the only place in this file that closes the screen.
                        finish();

                    } else {
                        // Any status other than "1" shows this alert and keeps the screen, so
                        // make_payment can be tapped again.
                        Alert(getResources().getString(R.string.sorry), "Payment Error");
                    }


                } catch (Exception e) {
                    // Parsing failures are only printed, and no alert is shown.
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorListener() {
                // A network failure closes the dialog without a message, and the screen stays
                // open.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    //---------------Alert Method-----------------
    private void Alert(String title, String alert) {

        // Shows a one-button PkDialog with the cancel icon. The OK button only dismisses it.
        final PkDialog mDialog = new PkDialog(PaymentFailedMaintainActivity.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.cancel_icon_popup));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    // Swallows the back key; every other key is left unhandled
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            return true;
        }
        return false;
    }



}
