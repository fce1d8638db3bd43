/*
 * Collects a payment card from a form or a card.io scan, checks it, packs it as Base64 JSON and
 * posts it to one of two endpoints. The page extra read at start decides the target: wallet goes
 * to the wallet payment, anything else to the card add. onCreate sets the layout and calls
 * initialize, which binds the views and loads the user id and intent extras into fields. The
 * submit listener then runs the field checks, calls formCardInfo and picks one of the two request
 * methods. A single dialog field is shared by the loading dialog and the split-fare dialog, so
 * whichever method ran last owns it when a callback dismisses it. After a successful card add, the
 * page either returns the card to its caller with a refresh broadcast, or, when straighthit is 1,
 * posts a split-fare acceptance with the new card id.
 */
package com.callavel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.splitfare_request;
import com.callavel.subclass.CreditCardExpiryInputFilter;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;
import com.callavel.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPage extends AppCompatActivity {

    //----------TOOLBAR W.r.t XML--------------
    CardView back;

    /**
     * Shared by PostRequest_Wallet, AddOrChangeCard and show_splitfare_dialog. Each of them
     * replaces it, and the request callbacks dismiss whatever it holds at the time they run.
     */
    private Dialog dialog;
    /**
     * Holds the latest ServiceRequest. Each request method replaces it with a new instance before
     * sending, so it only refers to the most recent call.
     */
    private ServiceRequest stripRequest;
    EditText et_card_name, ed_card_no, ed_exp_yr, ed_cvv;
    private String Str_card_no = "", Str_card_exp_month = "", Str_card_exp_year = "", Str_card_cvv = "", Str_card_avilability = "", Str_cutomer_id = "";
    // Session Manager Class
    private SessionManager session;

    private String Str_card_img = "", UserID = "", Str_card_type = "";

    RelativeLayout tv_submit;

    // Internet Connection detector
    private ConnectionDetector cd;

    // Boolean to detect internet connection
    private Boolean isInternetPresent = false;

    // Strings For Storing Data into Hashmap
    private String Str_card_id = "", card_id = "", card_info = "", SAmount = "", Spage = "", straighthit = "0", sendrideid = "0";


    private View card_no_view, exp_mnth_view, exp_year_view, cvv_view;
    /**
     * Ties onActivityResult to the scan started in onScanPress. Results arriving with any other
     * request code are ignored there.
     */
    private static final int MY_SCAN_REQUEST_CODE_NEW = 555;
    /**
     * Filled by formCardInfo with the plain card JSON before it is encoded. A successful
     * AddOrChangeCard returns its text to the caller as the data extra, and the submit listener
     * calls formCardInfo before the request, so the field is set by then.
     */
    JSONObject jobjCardInfo = null;
    /**
     * Set only when the launching intent carries a splitfare extra. It is passed to
     * show_splitfare_dialog and forwarded to PaymentListPage_Swipe when a split-fare request
     * fails.
     */
    splitfare_request sp_obj;
    /**
     * Spinner from the page layout. AddOrChangeCard hands it to the split-fare request, which
     * shows it while that request runs.
     */
    private SpinKitView spin_kit_view;
    /**
     * Chooses between the two refresh broadcasts. A value of no, in any case, sends sendBroadcast1
     * with this value attached; any other value sends the plain sendBroadcast.
     */
    private String pay_status = "";

    /**
     * Order matters here: the layout must be set before initialize looks up views, and both
     * listeners are attached after initialize so that back and tv_submit are already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_page_new);

        initialize();

        //KeyBoard Hide
        closeKeyboard();

        // Back behaves like the system back key, and the enter and exit animations are applied
        // after it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check to see if a Internet is Available
                cd = new ConnectionDetector(CardPage.this);
                // Connectivity is checked afresh on each tap, so a page opened while offline can
                // still submit once the network returns.
                isInternetPresent = cd.isConnectingToInternet();

                // Check if Internet present
                if (isInternetPresent) {
                    // The checks run in order and stop at the first failure, so each tap shows one
                    // error at most. For example, a filled name with an eleven-digit number fails
                    // the check for fewer than 12 digits, and the expiry is not looked at yet.
                    if (et_card_name.length() == 0) {
                        et_card_name.setError(getResources().getString(R.string.valid_card_holder_name));
                    } else if (ed_card_no.length() == 0) {
                        ed_card_no.setError(getResources().getString(R.string.Enter_Card_Number));
                    }else if(ed_card_no.length() < 12) {
                        ed_card_no.setError(getResources().getString(R.string.valid_card_no_enter));
                    } else if (ed_exp_yr.length() == 0) {
                        erroredit(ed_exp_yr, getResources().getString(R.string.valid_exp_yr));
                    } else if (ed_exp_yr.length() != 7) {
                        erroredit(ed_exp_yr, getResources().getString(R.string.valid_exp_yr));
                    } else if (ed_cvv.length() == 0) {
                        erroredit(ed_cvv, getResources().getString(R.string.Enter_CVV));
                    } else {
                        // card_info is built only after every check passes. The request methods
                        // read it from the field rather than taking it as an argument.
                        card_info = formCardInfo();
                        if (isInternetPresent) {
                            // Spage comes from the page extra and is matched without case. A value
                            // of splitfare, or any other value than wallet, goes to the card add
                            // request.
                            if (Spage.equalsIgnoreCase("wallet")) {
                                PostRequest_Wallet("https://backend.example/api/payment/wallet");
                            } else {
                                AddOrChangeCard("https://backend.example/api/payment/card/add");
                            }
                        } else {
                            Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                        }
                    }

                } else {
                    Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });
    }

    /*----------------Method to Call Wallet Payment API-------------------*/
    private void PostRequest_Wallet(String Url) {
        // The loading dialog is stored in the shared field so the callbacks can dismiss it.
        // requestWindowFeature comes before setContentView because the platform rejects feature
        // requests once content has been set.
        dialog = new Dialog(CardPage.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        tv.setText(getResources().getString(R.string.action_loading));

        // Sends the user id, the amount from the cabilyMoney_recharge_amount extra, card_id from
        // the intent (an empty string when the extra is missing) and the encoded card. Only the
        // key names are printed, not the values.
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("total_amount", SAmount);
        jsonParams.put("card_id", card_id);
        jsonParams.put("card_info", card_info);
        System.out.println("=========PostRequest_Wallet Srip URL===========" + Url);
        System.out.println("=========PostRequest_Wallet Srip params===========" + jsonParams.keySet());

        stripRequest = new ServiceRequest(CardPage.this);
        stripRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("delete----respose" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Both "status" and "response" must be present. A missing key throws, and the
                    // exception is caught and printed, and the loading dialog closed.
                    String status = object.getString("status");
                    String message = object.getString("response");
                    // Status is compared as text, so 1 means success. finish only schedules the
                    // close, so the button update and the broadcast after it still run.
                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();
                        Toast.makeText(CardPage.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                        CabilyMoney.changeButton();
                        sendBroadcast2();
                    } else {
                        // Any other status keeps the page open and shows the server message in an
                        // error popup, with the form still filled.
                        dialog.dismiss();
                        Alert_cancel(getResources().getString(R.string.alert_label_title), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorListener() {
                // A network or server error only closes the loading dialog. No message is shown
                // and the form keeps its contents.
                dialog.dismiss();
            }
        });
    }

    /**
     * Success popup whose OK closes the page and then triggers the same button update and money
     * refresh broadcast as a successful wallet payment.
     */
    private void Alert_refresh(String title, String alert) {
        final PkDialog mDialog = new PkDialog(CardPage.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                CabilyMoney.changeButton();
                sendBroadcast2();
            }
        });
        mDialog.show();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the page leaves the foreground, so it does not stay over the
        // next screen.
        super.onPause();
        closeKeyboard();
    }

    /**
     * Tells receivers of the money refresh action to reload, with the refresh extra set to the
     * string yes.
     */
    private void sendBroadcast2() {
        Intent intent = new Intent();
        intent.setAction("com.package.ACTION_CLASS_CABILY_MONEY_REFRESH");
        intent.putExtra("refresh", "yes");
        sendBroadcast(intent);
    }

    /**
     * Called from onCreate after setContentView. Binds the views, sets the expiry filter and loads
     * the user id and intent extras into fields; any missing extra keeps its default.
     */
    private void initialize() {
        session = new SessionManager(CardPage.this);
        back = (CardView) findViewById(R.id.card_header_back_layout);
        et_card_name = (EditText) findViewById(R.id.card_name_reponse);
        ed_card_no = (EditText) findViewById(R.id.card_number_response);
        ed_exp_yr = (EditText) findViewById(R.id.expiry_month_response);
        ed_cvv = (EditText) findViewById(R.id.cvv_response);
        tv_submit = (RelativeLayout) findViewById(R.id.card_submit);
        spin_kit_view = (SpinKitView)findViewById(R.id.spin_kit);

        setCurrentMonthYear();

        // setFilters replaces any filters the layout declared, so CreditCardExpiryInputFilter
        // becomes the expiry field's only filter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CreditCardExpiryInputFilter();
        ed_exp_yr.setFilters(filters);

        HashMap<String, String> user = session.getUserDetails();
        // UserID is read once here and sent with the wallet and card requests. The split-fare
        // request reads the session again instead.
        UserID = user.get("userid");

        Intent in = getIntent();
        if (in != null) {
            if (in.hasExtra("card_id")) {
                card_id = in.getStringExtra("card_id");
            }
            // straighthit and sendrideid both default to 0. Only a straighthit of 1 makes a
            // successful card add go on to the split-fare acceptance for ride sendrideid.
            if (in.hasExtra("straighthit")) {
                straighthit = in.getStringExtra("straighthit");
            }
            if (in.hasExtra("sendrideid")) {
                sendrideid = in.getStringExtra("sendrideid");
            }
            if (in.hasExtra("cabilyMoney_recharge_amount")) {
                SAmount = in.getStringExtra("cabilyMoney_recharge_amount");
            }
            if (in.hasExtra("page")) {
                Spage = in.getStringExtra("page");
            }
            // Checked after the page extra, so a splitfare extra overrides any page value and sets
            // Spage to splitfare.
            if (in.hasExtra("splitfare")) {
                Spage = "splitfare";
                sp_obj = (splitfare_request)in.getSerializableExtra("splitfare");
            }
        }

    }

    // Builds the card details as Base64-encoded JSON
    private String formCardInfo() {
        // Expects the expiry text to contain a slash. With the seven-character MM/YYYY text the
        // checks allow, the first token is the month and the second the year; text without a slash
        // would leave no second token, and nextToken would then throw NoSuchElementException.
        String Sexpiry = ed_exp_yr.getText().toString();
        StringTokenizer tokens = new StringTokenizer(Sexpiry, "/");
        String expMonth = tokens.nextToken();
        String expYear = tokens.nextToken();
        String holderName = et_card_name.getText().toString().trim();
        String cardNumber = ed_card_no.getText().toString().trim();
        String expCVC = ed_cvv.getText().toString().trim();

        // The keys name, number, exp_month, exp_year and cvc are what the server gets after
        // decoding. The object stays in jobjCardInfo for the result intent.
        try {
            jobjCardInfo = new JSONObject();
            jobjCardInfo.put("name", holderName);
            jobjCardInfo.put("number", cardNumber);
            jobjCardInfo.put("exp_month", expMonth);
            jobjCardInfo.put("exp_year", expYear);
            jobjCardInfo.put("cvc", expCVC);
            byte[] datas = jobjCardInfo.toString().getBytes("UTF-8");
            // Base64.DEFAULT breaks the output into lines and ends it with a newline, so the
            // card_info value sent contains line breaks.
            return Base64.encodeToString(datas, Base64.DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when building or encoding fails, and then an empty card_info is sent with
        // the request.
        return "";
    }

    /*----------------Method to AddOrChangeCard  API-------------------*/
    private void AddOrChangeCard(String Url) {
        dialog = new Dialog(CardPage.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        tv.setText(getResources().getString(R.string.action_loading));

        // card_id is added only when non-empty, so requests with and without an intent card_id
        // differ by that key alone.
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("card_info", card_info);
        if (card_id.length() > 0) {
            jsonParams.put("card_id", card_id);
        }

        System.out.println("=========Add or Change Card URL===========" + Url);
        System.out.println("=========Add or Change Card Params===========" + jsonParams.keySet());

        stripRequest = new ServiceRequest(CardPage.this);
        stripRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("=========Add or Change Card Response===========" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message = object.getString("response");

                    // On success the server must also return card_id. If it is missing, getString
                    // throws a JSONException, which is caught below after the loading dialog has
                    // already been dismissed.
                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();

                        String CardId = object.getString("card_id");
                        Toast.makeText(CardPage.this, message, Toast.LENGTH_SHORT).show();
                        closeKeyboard();
                        // A straighthit of 1 skips the result and the finish here. The split-fare
                        // request takes over, and its popups decide which screen comes next.
                        if (straighthit.equals("1")) {
                            postRequest_Splitfare_accept_decline("https://backend.example/v1/api/splitcost/accept", sendrideid, spin_kit_view,CardId);
                        }else {
                            if ("no".equalsIgnoreCase(pay_status)) {
                                sendBroadcast1();
                            } else {
                                sendBroadcast();
                            }
                            // setResult comes before finish so the caller receives the type Add,
                            // the plain card JSON and the new card id.
                            Intent intent = new Intent();
                            intent.putExtra("type", "Add");
                            intent.putExtra("data", jobjCardInfo.toString());
                            intent.putExtra("card_id", CardId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            // Another broadcast of the payment list refresh action follows, after
                            // the one sent just above by sendBroadcast or sendBroadcast1.
                            Intent refreshedintent = new Intent();
                            refreshedintent.setAction("com.app.PaymentListPage_swipe.refreshPage");
                            refreshedintent.putExtra("refresh", "yes");
                            sendBroadcast(refreshedintent);
                        }

                    } else {
                        // A failed status keeps the page open and shows the server message so the
                        // entry can be changed and submitted again.
                        dialog.dismiss();
                        System.out.println("*****dev**sorry****Sresponse****" + message);
                        Alert_cancel(getResources().getString(R.string.alert_label_title), message);
                    }
                } catch (JSONException e) {
                    // A malformed response only closes the dialog; no message reaches the user.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Error popup whose OK only closes the popup, leaving the page and the form as they were.
     */
    private void Alert_cancel(String title, String alert) {
        final PkDialog mDialog = new PkDialog(CardPage.this);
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

    /**
     * Builds the current month as two digits and looks for it in months_list_array. Calendar.MONTH
     * counts from 0, so the first month gives 0 and becomes 1, then 01. The index found is only
     * printed, and no field or view is changed.
     */
    private void setCurrentMonthYear() {
        Calendar cal = Calendar.getInstance();
        String selected_year = String.valueOf(cal.get(Calendar.YEAR));
        String selected_month = String.valueOf(cal.get(Calendar.MONTH) + 1);

        if (selected_month.length() == 1) {
            selected_month = "0" + selected_month;
        }

        String[] months_list = getResources().getStringArray(R.array.months_list_array);

        for (int k = 0; k < months_list.length; k++) {
            if (months_list[k].equalsIgnoreCase(selected_month)) {
                System.out.println("Spinner 1 position = " + k);
                break;
            }
        }
    }

    /**
     * Success popup that carries a card id. In splitfare mode, OK opens the split-fare dialog for
     * sp_obj with that id; otherwise it sends the refresh broadcast chosen by pay_status and
     * closes the page.
     */
    private void AlertCardAdded(String title, String alert,String cardid) {
        final PkDialog mDialog = new PkDialog(CardPage.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                closeKeyboard();
                if (Spage.equalsIgnoreCase("splitfare")){
                    show_splitfare_dialog(sp_obj,cardid);
                } else {
                    if ("no".equalsIgnoreCase(pay_status)) {
                        sendBroadcast1();
                    } else {
                        sendBroadcast();
                    }
                    finish();
                }
            }
        });
        mDialog.show();
    }

    /*-----------------------Show Split_fare dialog screen------------------------*/
    private void show_splitfare_dialog(splitfare_request msplitfare_request,String cardId) {
        // Reuses the shared dialog field, so a later split-fare callback dismisses this dialog.
        // The dialog cannot be closed by back or by an outside tap.
        dialog = new Dialog(CardPage.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.splitfare_accept_decline);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The window animation is set before show so that it applies when the dialog first
        // appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_photo_Picker;
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);

        final TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        final SpinKitView spinkit_view = (SpinKitView) dialog.findViewById(R.id.spin_kit);

        // msplitfare_request must not be null, because its message is read straight away.
        tv_message.setText(msplitfare_request.getSplit_message());
        Button accept_btn = (Button) dialog.findViewById(R.id.bt_accept);
        Button cancel_btn = (Button) dialog.findViewById(R.id.bt_cancel);

        final ImageView iv_splitfare_user = (ImageView) dialog.findViewById(R.id.iv_splitfare);

        // Any error while loading the sender image is ignored, so the dialog still shows with its
        // text.
        try {
            Utils.loadImage(CardPage.this, msplitfare_request.getSender_img(), iv_splitfare_user);
        } catch (Exception e) {

        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /*----------------Method to Split Fare set resonse-------------------*/
    private void postRequest_Splitfare_accept_decline(String Url, String ride_id, final SpinKitView spinkit_view,String cardId) {
        System.out.println("-------------Splash App Information Url----------------" + Url);

        // The spinner passed in is shown while the request runs. When called from AddOrChangeCard,
        // it is the page's own spin_kit_view.
        spinkit_view.setVisibility(View.VISIBLE);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        HashMap<String, String> user = session.getUserDetails();
        // The user id is read from the session again here instead of using UserID.
        jsonParams.put("user_id", user
                .get("userid"));
        jsonParams.put("ride_id", ride_id);
        jsonParams.put("card_id", cardId);

        stripRequest = new ServiceRequest(CardPage.this);
        stripRequest.makeServiceRequest(Url, Request.Method.POST,
                jsonParams, new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        System.out
                                .println("-------------SplashPage appinfo----------------"
                                        + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On status 1, response must be a JSON object holding message. On any
                            // other status, response is read as a plain string for the error
                            // popup.
                            if (object.getString("status").equalsIgnoreCase("1")) {
                                JSONObject response_object = object.getJSONObject("response");
                                spinkit_view.setVisibility(View.GONE);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Success leads to the dashboard through AlertSplitfare's OK
                                // button. The error branch below leads back to the payment list
                                // instead.
                                AlertSplitfare(getResources().getString(R.string.success), response_object.getString("message"));

                            } else {
                                spinkit_view.setVisibility(View.GONE);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                AlertSplitfare_cancel(getResources().getString(R.string.errror), object.getString("response"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These lines run after both branches and after a JSON error too, so every
                        // completed response hides the spinner and closes the shared dialog.
                        // Dismissing a dialog that is no longer showing has no effect.
                        spinkit_view.setVisibility(View.GONE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onErrorListener() {
                        // Errors only hide the spinner and the dialog. Nothing is shown, and the
                        // page stays open.
                        try {
                            spinkit_view.setVisibility(View.GONE);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*----------------Method to Split fare alert-------------------*/
    private void AlertSplitfare(String title, String alert) {
        // Any exception while building or showing the popup is printed, and no popup appears.
        try {
            final PkDialog mdialog = new PkDialog(CardPage.this);
            mdialog.setDialogTitle(title);
            mdialog.setDialogMessage(alert);
            mdialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
            mdialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdialog.dismiss();
                    Intent intent = new Intent(CardPage.this, KotlinQwikyDashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task before the
                    // dashboard starts, so back cannot return to this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            mdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------Method to Split fare Fail event-------------------*/
    private void AlertSplitfare_cancel(String title, String alert) {
        try {
            final PkDialog mdialog = new PkDialog(CardPage.this);
            mdialog.setDialogTitle(title);
            mdialog.setDialogMessage(alert);
            // OK opens PaymentListPage_Swipe with sp_obj as the splitfare extra and closes this
            // page. sp_obj is null unless the launching intent carried that extra.
            mdialog.setIv_circle(getResources().getDrawable(R.drawable.cancel_icon_popup));
            mdialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mdialog.dismiss();
                    Intent intent = new Intent(CardPage.this, PaymentListPage_Swipe.class);
                    intent.putExtra("splitfare", sp_obj);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            mdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain payment list refresh: the action plus a refresh extra of yes.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.app.PaymentListPage_swipe.refreshPage");
        intent.putExtra("refresh", "yes");
        sendBroadcast(intent);
    }

    /**
     * Same action and refresh extra as sendBroadcast, plus pay_status, so receivers can tell this
     * case apart.
     */
    private void sendBroadcast1() {
        Intent intent = new Intent();
        intent.setAction("com.app.PaymentListPage_swipe.refreshPage");
        intent.putExtra("refresh", "yes");
        intent.putExtra("pay_status", pay_status);
        sendBroadcast(intent);
    }

    /**
     * Used for the expiry and CVV errors. It shakes the field and sets the error text with a fixed
     * colour span over the whole message, from 0 to error.length().
     */
    private void erroredit(EditText editText, String error) {
        editText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#CC0000"));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        editText.setError(ssbuilder);
    }

    private void closeKeyboard() {
        // getCurrentFocus is null when no view has focus; in that case there is no window token,
        // and nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Starts the card.io scanner. The scan must return expiry, CVV and cardholder name, skips the
     * postal code, hides the logo, keeps the app theme and suppresses manual entry.
     */
    public void onScanPress() {
        Intent scanIntent = new Intent(CardPage.this, CardIOActivity.class);

        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", true);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.requireCardholderName", true);
        scanIntent.putExtra("io.card.payment.suppressManual", true);

        // MY_SCAN_REQUEST_CODE_NEW is always needed for the result of the scan
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE_NEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultStr;

        // When data is null or has no scanResult extra, the form is left unchanged.
        if (requestCode == MY_SCAN_REQUEST_CODE_NEW && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

            resultStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
            // The full number goes into the field; the redacted form is used only in resultStr.
            ed_card_no.setText(scanResult.cardNumber);

            // Expiry is expected as MM/YYYY
            ed_exp_yr.setText((scanResult.expiryMonth < 10 ? "0" : "") + scanResult.expiryMonth + "/" + scanResult.expiryYear);

            // CVV and cardholder name are set as returned, since the scan was started with both
            // required.
            ed_cvv.setText(scanResult.cvv);
            et_card_name.setText(scanResult.cardholderName);

            if (scanResult.isExpiryValid()) {
                resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
            }

            if (scanResult.cvv != null) {
                // Never log or display a CVV
                resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
            }

            if (scanResult.postalCode != null) {
                resultStr += "Postal Code: " + scanResult.postalCode + "\n";
            }
        }
    }
}
