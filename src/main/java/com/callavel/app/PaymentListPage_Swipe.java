/*
 * Shows the signed-in user's saved payment methods, fetched from the server, and acts on a tapped
 * row in a way set by the mode read from the launching Intent. Depending on that mode, a tap opens
 * card details, makes a method the default, pays a pending cancellation fee, tops up the wallet
 * with a card, or accepts a split fare. The last parsed list response is kept in
 * paymentspojoglobl, and taps index into it by list position, so each load replaces both the data
 * and the adapter built from it. The ischecked flag blocks further taps while a request runs.
 * initialize must run after setContentView, because it looks up the views, settles the mode and
 * starts the first list load that the tap handlers depend on.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;
import com.callavel.R;
import com.callavel.adapter.payment_card_list_adapter;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.PaymentMethodPojo;
import com.callavel.pojo.paymenttypes;
import com.callavel.pojo.splitfare_request;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;
import com.callavel.utils.Utils;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListPage_Swipe extends AppCompatActivity {
    private boolean isCardAvailable = false;
    private String pagemove = "";
    /**
     * Registered in onCreate and unregistered in onDestroy. It reloads the list when another
     * screen sends the refresh action.
     */
    BroadcastReceiver updateReceiver;
    private payment_card_list_adapter cardadapter;
    private ExpandableHeightListView list_swipe;
    /**
     * Starts empty in initialize. The card-option click reads its second entry only after checking
     * that it holds more than one.
     */
    private ArrayList<PaymentMethodPojo> cabilyMoneyPaymentMethod;
    private RelativeLayout Rl_add_card, Rl_add_money_to_wallet_by_card_confirm, R1_skip;
    /**
     * The shared loading dialog. Each request method that builds one replaces this reference, so
     * the error paths dismiss only the most recent dialog.
     */
    private Dialog dialog, dialog1;
    /**
     * Each request method makes a new ServiceRequest and stores it here, replacing the one from
     * any earlier call.
     */
    private ServiceRequest mrequest, stripRequest;
    private SessionManager session;

    private ServiceRequest allcardsRequest, addcardsRequest;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;

    CardView back;

    ImageView Iv_card_not_yet;
    TextView Tv_card_not_yet;
    private RelativeLayout Rl_empty;
    RelativeLayout Rl_AddNewCard;
    RelativeLayout empty_layout;
    ScrollView scrollView;

    RelativeLayout Rl_cash, Rl_card;
    RadioButton rbn_card, rbn_cash;
    TextView txtLabelWallet;
    TextView tv_add_money_to_wallet_by_card_confirm;

    private RelativeLayout Rl_card_list, Rl_not_available, Rl_is_available;
    private SpinKitView spin_kit_view;
    /**
     * Boxed, but only ever given the literals true or false, so unboxing it in the tap check never
     * meets null.
     */
    private Boolean ischecked = false;
    /**
     * Read from the session in initialize and sent as user_id by most requests. The split-cost
     * call reads the session directly instead.
     */
    String UserID = "";
    String Customer_id = "";
    String default_img_set = "";
    String currencode = "";
    /**
     * Set from the tapped card row in the onride, onride_cancel and wallet branches, and also
     * passed to CardPage. It stays empty until such a tap happens.
     */
    private String card_id = "";
    private String card_number = "";
    private String card_type = "";
    private String card_img = "";

    RelativeLayout rl_add_card;
    /**
     * The last successful or failed list response parsed by card_details. It is null until the
     * first response arrives.
     */
    private paymenttypes paymentspojoglobl;
    private String payment_postion = "";
    String primary = "";
    /**
     * Saved on each tap so that connectbraintree can find the same row once the Drop-in screen
     * returns.
     */
    int position;
    boolean isCardSelected = false;
    boolean isWalletSelected = false;
    private boolean payMethod_status = false;
    /**
     * The mode that picks every branch in the tap handler and the back button. It is empty when no
     * page, recharge or splitfare extra is present.
     */
    private String Spage = "";
    /**
     * Recharge amount from the Intent, sent as total_amount by PostRequest_Wallet. It stays empty
     * when the extra is absent.
     */
    private String SAmount = "";
    /**
     * Split-fare request passed in the Intent. It is null unless the splitfare extra was supplied.
     */
    splitfare_request sp_obj;
    /**
     * Ride id and payment type for the onride_cancel mode, both read from the Intent and sent with
     * the cancellation-fee request.
     */
    private String cancelridiid = "";
    private String cancelpaymenttype = "";
    private String clienttoken_braintree = "";

    /**
     * Request code for the Drop-in screen. onActivityResult compares against it to pick out that
     * screen's result.
     */
    private static int mBrainTreePaymentActivityResultCode = 102;

    /**
     * setContentView must come before initialize, because initialize finds every view here and
     * then starts the first list request. The click listeners below are attached after that
     * request has started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_cards_new);
        initialize();

        // register a BroadcastReceiver to get notified when the UI need to be refreshed
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.PaymentListPage_swipe.refreshPage");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An Intent carrying pay_status re-checks connectivity now, before reloading.
                // Without that extra, paymentOptions relies on the stored isInternetPresent
                // snapshot.
                if (intent != null) {
                    if (intent.hasExtra("pay_status")) {
                        if (cd.isConnectingToInternet()) {
                            card_details("https://rides.example/api/payment/list");
                        } else {
                            Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                        }
                    } else {
                        paymentOptions();
                    }
                }
            }
        };
        // From API 33 the receiver has to declare whether other apps may reach it. Here it is
        // registered as not exported, so only this app's broadcasts can trigger a reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }

        // Every mode except onride_cancel sends the defaultpaymentchange action before closing, so
        // its listeners can react to a changed default. The cancellation mode closes without
        // sending it.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Spage.equalsIgnoreCase("onride_cancel")) {
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("defaultpaymentchange");
                    sendBroadcast(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        // Both branches end in the same state: cash checked, card unchecked and the list hidden.
        // No server call is made, and nothing changes while offline apart from the alert.
        Rl_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {

                    if (rbn_card.isChecked()) {
                        list_swipe.setVisibility(View.GONE);
                        rbn_card.setChecked(false);
                        rbn_cash.setChecked(true);
                    } else {
                        rbn_card.setChecked(false);
                        rbn_cash.setChecked(true);
                        list_swipe.setVisibility(View.GONE);
                    }
                } else {
                    Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });

        // An already-checked card option just shows the list again. Otherwise the card option is
        // selected only if the second wallet entry has autopay set to Yes. In every other case
        // CardPage opens with pay_status "no", so the user can add a card.
        Rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    if (rbn_card.isChecked()) {
                        rbn_card.setChecked(true);
                        rbn_cash.setChecked(false);
                        list_swipe.setVisibility(View.VISIBLE);
                        primary = "stripe";
                    } else {
                        // Because of the size check, get(1) never runs on a list with fewer than
                        // two entries, and an empty list sends the user to CardPage.
                        if (cabilyMoneyPaymentMethod.size() > 1 && "Yes".equalsIgnoreCase(cabilyMoneyPaymentMethod.get(1).getAutopay_status())) {
                            list_swipe.setVisibility(View.VISIBLE);
                            primary = "stripe";
                            rbn_card.setChecked(true);
                            rbn_cash.setChecked(false);
                        } else {
                            Intent intent = new Intent(PaymentListPage_Swipe.this, CardPage.class);
                            intent.putExtra("card_id", card_id);
                            intent.putExtra("pay_status", "no");
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                } else {
                    Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });


        list_swipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Re-detects connectivity on every tap and stores the result in isInternetPresent.
                // Later calls to paymentOptions therefore see this latest state rather than the
                // one from startup.
                cd = new ConnectionDetector(PaymentListPage_Swipe.this);
                isInternetPresent = cd.isConnectingToInternet();
                // This flag keeps a second tap from starting another request while one is in
                // flight. Every card branch clears it right away. The "Payment" non-card path
                // leaves it set until the OK button of the success dialog or a failed request
                // clears it; PayPal linking clears it at once.
                if (!ischecked) {
                    ischecked = true;
                    // remembered for the Braintree connect callback
                    PaymentListPage_Swipe.this.position = position;
                    if (isInternetPresent) {
                        // Card rows branch on the mode. For example, in mode onride a tapped card
                        // has its fields copied into the card fields and is then posted as the
                        // default, while in the wallet mode the same tap charges SAmount to it.
                        if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getType().equalsIgnoreCase("card")) {
                            // In the navigation and Payment modes, a card tap only opens the card
                            // details screen. No request is made, so the flag is released at once.
                            if (Spage.equalsIgnoreCase("navigation") || Spage.equalsIgnoreCase("Payment")) {
                                ischecked = false;
                                Intent intent1 = new Intent(PaymentListPage_Swipe.this, ViewCard.class);
                                intent1.putExtra("name", paymentspojoglobl.getResponse().getPayment_methods().get(position).getName());
                                intent1.putExtra("card_id", paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_id());
                                intent1.putExtra("number", paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_number());
                                intent1.putExtra("card_type", paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_type());
                                intent1.putExtra("expiry_month", paymentspojoglobl.getResponse().getPayment_methods().get(position).getExp_month());
                                intent1.putExtra("expiry_year", paymentspojoglobl.getResponse().getPayment_methods().get(position).getExp_year());
                                intent1.putExtra("brand", paymentspojoglobl.getResponse().getPayment_methods().get(position).getType());
                                intent1.putExtra("isdefault", paymentspojoglobl.getResponse().getPayment_methods().get(position).getIs_default());
                                startActivity(intent1);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            } else if (Spage.equalsIgnoreCase("onride")) {
                                ischecked = false;
                                card_id = paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_id();
                                card_number = paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_number();
                                card_type = paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_type();
                                card_img = paymentspojoglobl.getResponse().getPayment_methods().get(position).getImage();
                                PostRequest_Default_card_onride("https://rides.example/api/payment/default");
                            } else if (Spage.equalsIgnoreCase("onride_cancel")) {
                                ischecked = false;
                                card_id = paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_id();
                                PostRequest_cancel_fee("https://rides.example/api/payment/pending/process", paymentspojoglobl.getResponse().getPayment_methods().get(position).getPay_code());
                            } else if (Spage.equalsIgnoreCase("splitfare")) {
                                ischecked = false;
                                call_payment(paymentspojoglobl.getResponse().getPayment_methods().get(position), sp_obj);
                            } else {
                                ischecked = false;
                                card_id = paymentspojoglobl.getResponse().getPayment_methods().get(position).getCard_id();
                                PostRequest_Wallet("https://rides.example/api/payment/wallet");
                            }
                        } else {
                            // Non-card rows are handled only on the Payment and ride pages; a tap
                            // on any other page does nothing and clears the flag.
                            if (Spage.equalsIgnoreCase("Payment")) {
                                if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getType().equalsIgnoreCase("PayPal")) {
                                    // An unlinked PayPal row starts account linking. The flag is
                                    // released first, because the Drop-in screen leaves the page
                                    // and no tap is pending.
                                    if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getIs_connected().equalsIgnoreCase("No")) {
                                        ischecked = false;
                                        checkbraintreeaccount("https://rides.example/api/payment/braintree/check-account");
                                    } else {
                                        make_payment_default_uril("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                                    }
                                } else {
                                    make_payment_default_uril("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                                }
                            } else if (Spage.equalsIgnoreCase("onride") || Spage.equalsIgnoreCase("onride_cancel")) {
                                // The flag is released here, but make_payment_default1 sets it
                                // again as soon as it runs. Only the PayPal linking path leaves it
                                // clear.
                                ischecked = false;
                                if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getType().equalsIgnoreCase("PayPal")) {
                                    if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getIs_connected().equalsIgnoreCase("No")) {
                                        checkbraintreeaccount("https://rides.example/api/payment/braintree/check-account");
                                    } else {
                                        make_payment_default1("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                                    }
                                } else if (paymentspojoglobl.getResponse().getPayment_methods().get(position).getType().equalsIgnoreCase("cash")) {
                                    make_payment_default1("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                                } else {
                                    // Rows that are neither PayPal nor cash pay the pending fee in
                                    // onride_cancel mode. For example, a wallet row on that page
                                    // calls PostRequest_cancel_fee, while a cash row on the same
                                    // page is made the default through make_payment_default1.
                                    if (Spage.equalsIgnoreCase("onride_cancel")) {
                                        PostRequest_cancel_fee("https://rides.example/api/payment/pending/process", paymentspojoglobl.getResponse().getPayment_methods().get(position).getPay_code());
                                    } else {
                                        make_payment_default1("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                                    }
                                }
                            } else {
                                ischecked = false;
                            }
                        }
                    } else {
                        // Offline taps release the flag before alerting, so the user can tap again
                        // once connected.
                        ischecked = false;
                        Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
                    }
                }
            }
        });

        // Opens CardPage with the current card_id, which is still empty unless a card row was
        // tapped in a mode that stores it.
        Rl_AddNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentListPage_Swipe.this, CardPage.class);
                intent.putExtra("card_id", card_id);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Opens the dashboard without finishing this screen, so it stays on the back stack.
        R1_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentListPage_Swipe.this, KotlinQwikyDashboardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    /**
     * Pays the pending fee for the ride being cancelled, using the chosen method's pay code and
     * the payment type passed in the Intent. On status "1" it shows the server message as a toast,
     * opens the dashboard and finishes. Any other status shows the message in an alert and the
     * screen stays open.
     */
    private void PostRequest_cancel_fee(String Url, String paycode) {
        dialog = new Dialog(PaymentListPage_Swipe.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The loading text view comes from the custom_loading layout, so it can only be looked up
        // after setContentView on the dialog.
        TextView text = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        text.setText(getResources().getString(R.string.action_loading));

        System.out.println("---------select default card Url------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("ride_id", cancelridiid);
        jsonParams.put("payment_method", paycode);
        jsonParams.put("payment_type", cancelpaymenttype);

        System.out.println("---------select default card jsonParams------" + jsonParams);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------select default card response------" + response);
                String status = "";
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        String Sresponse = object.getString("response");
                        System.out.println("*********Sresponse********sucess****" + Sresponse);
                        Toast.makeText(PaymentListPage_Swipe.this, Sresponse, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(PaymentListPage_Swipe.this, KotlinQwikyDashboardActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        System.out.println("*********Sresponse***********sorry*" + object.getString("response"));

                        String Sresponse = object.getString("response");
                        Alert(getResources().getString(R.string.alert_label_title), Sresponse);
                    }
                    // Runs after either branch, so the loading dialog closes whether the server
                    // accepted or refused the fee.
                    dialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Entry point for a card tap in splitfare mode. It first sets the card as the default card;
     * the later accept call takes the split request from the field sp_obj.
     */
    private void call_payment(paymenttypes.Response.Payment_methods card_pojo, splitfare_request sp_obj) {
        PostRequest_Default_card("https://rides.example/api/payment/card/default", card_pojo);
    }

    /**
     * Posts the card_type and card_id fields, sending the card id as pay_code. On status "1" it
     * hands the card back to the caller as a RESULT_OK Intent of type "card" and closes. Any other
     * status shows the server message.
     */
    private void PostRequest_Default_card_onride(String Url) {
        dialog = new Dialog(PaymentListPage_Swipe.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView text = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        text.setText(getResources().getString(R.string.action_loading));

        System.out.println("---------select default card Url------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("payment_type", card_type);
        jsonParams.put("pay_code", card_id);

        System.out.println("---------select default card jsonParams------" + jsonParams);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------select default card response------" + response);
                String status = "";
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        String Sresponse = object.getString("response");
                        System.out.println("*********Sresponse********sucess****" + Sresponse);
                        Intent data = new Intent();
                        data.putExtra("type", "card");
                        data.putExtra("card_id", card_id);
                        data.putExtra("card_number", card_number);
                        data.putExtra("card_type", card_type);
                        data.putExtra("card_image", card_img);
                        // The result has to be set before the screen closes, or the caller would
                        // receive no data.
                        setResult(RESULT_OK, data);
                        onBackPressed();
                        finish();
                    } else {
                        System.out.println("*********Sresponse***********sorry*" + object.getString("response"));

                        String Sresponse = object.getString("response");
                        Alert(getResources().getString(R.string.alert_label_title), Sresponse);
                    }
                    dialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });

    }

    /**
     * First of three chained requests in splitfare mode. It sets the card as the default card,
     * then dismisses its loading dialog and passes the server message and the card on to
     * make_payment_default.
     */
    private void PostRequest_Default_card(String Url, paymenttypes.Response.Payment_methods card_pojo) {
        dialog = new Dialog(PaymentListPage_Swipe.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView text = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        text.setText(getResources().getString(R.string.action_loading));

        System.out.println("---------select default card Url------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("card_id", card_pojo.getCard_id());

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("---------select default card response------" + response);
                String status = "";
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        String Sresponse = object.getString("response");
                        // The loading dialog is dismissed before the next request starts, because
                        // that step shows the page spinner instead of a dialog.
                        dialog.dismiss();
                        make_payment_default("https://rides.example/api/payment/default", Sresponse, card_pojo);

                    } else {
                        String Sresponse = object.getString("response");
                        Alert_cancel(getResources().getString(R.string.alert_label_title), Sresponse);
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Second step of the split-fare chain. It sets "card" as the default payment with this card
     * id. On status "1" it saves the card id, payment type and card number in the session, then
     * posts the split-cost acceptance. Any other status ends the chain silently.
     */
    private void make_payment_default(String Url, String Sresponse, paymenttypes.Response.Payment_methods card_pojo) {
        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("default_payment", "card");
        jsonParams.put("card_id", card_pojo.getCard_id());
        System.out.println("---------select default card jsonParams------" + jsonParams);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                String status = "";
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        session.setcard_id(card_pojo.getCard_id());
                        session.setPaymentType("card");
                        session.setcardno(card_pojo.getCard_number());
                        // The page spinner is passed in so the accept call can show and hide it.
                        // This path always accepts; it never rejects.
                        postRequest_Splitfare_accept_decline("https://rides.example/v1/api/splitcost/accept", card_pojo, sp_obj, spin_kit_view);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                spin_kit_view.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
                spin_kit_view.setVisibility(View.GONE);
            }
        });

    }


    private void show_splitfare_dialog(paymenttypes.Response.Payment_methods card_pojo, splitfare_request sp_obj) {
        dialog = new Dialog(PaymentListPage_Swipe.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.splitfare_accept_decline);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_photo_Picker;
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);


        final TextView text = (TextView) dialog.findViewById(R.id.tv_message);
        final SpinKitView spin = (SpinKitView) dialog.findViewById(R.id.spin_kit);
        text.setText(sp_obj.getSplit_message());

        Button accept1 = (Button) dialog.findViewById(R.id.bt_accept);
        Button cancel1 = (Button) dialog.findViewById(R.id.bt_cancel);
        ImageView iv_splitfare = (ImageView) dialog.findViewById(R.id.iv_splitfare);
        try {
            Utils.loadImage(this, sp_obj.getSender_img(), iv_splitfare);
        } catch (Exception e) {

        }
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postRequest_Splitfare_accept_decline("https://rides.example/v1/api/splitcost/reject", card_pojo, sp_obj, spin);
            }
        });
        accept1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postRequest_Splitfare_accept_decline("https://rides.example/v1/api/splitcost/accept", card_pojo, sp_obj, spin);

            }
        });
    }

    /**
     * Posts the user id from the session, the ride id from the split request and the card id.
     * Success returns a JSON object whose message is shown; failure returns a plain string. Both
     * are shown in AlertSplitfare, whose OK button goes to the dashboard.
     */
    private void postRequest_Splitfare_accept_decline(String Url, final paymenttypes.Response.Payment_methods card_pojo, final splitfare_request sp_obj, final SpinKitView spin) {
        System.out.println("-------------Splash App Information Url----------------" + Url);


        // The spinner is a parameter, so the same request can drive either the page spinner or one
        // inside a dialog.
        spin.setVisibility(View.VISIBLE);


        HashMap<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("user_id", session.getUserDetails().get("userid"));
        jsonParams.put("ride_id", sp_obj.getRide_id());
        jsonParams.put("card_id", card_pojo.getCard_id());
        stripRequest = new ServiceRequest(PaymentListPage_Swipe.this);
        stripRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------SplashPage appinfo----------------" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        // On success "response" is an object, so the message has to be read one
                        // level deeper than in the failure branch.
                        JSONObject response_object = object.getJSONObject("response");
                        spin.setVisibility(View.GONE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AlertSplitfare(getResources().getString(R.string.success), response_object.getString("message"));
                    } else {
                        spin.setVisibility(View.GONE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AlertSplitfare(getResources().getString(R.string.errror), object.getString("response"));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after either branch and after a parse failure, so the spinner and any
                // shared dialog are always cleared once a response arrives.
                spin.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorListener() {
                // Hides the spinner and dismisses the shared dialog if one was created. Any
                // exception thrown while doing so is printed and not rethrown.
                try {
                    spin.setVisibility(View.GONE);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }catch (ClassCastException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The split-fare flow always ends here. Its only button dismisses the dialog, opens the
     * dashboard and finishes this screen, whether the message reports success or an error.
     */
    private void AlertSplitfare(String title, String alert) {
        try {
            final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(alert);
            mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent in1 = new Intent(PaymentListPage_Swipe.this, KotlinQwikyDashboardActivity.class);
                    startActivity(in1);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });

            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the first press of the hardware back key, so that key does not leave the screen.
     * Leaving goes through the header back button instead. Other keys and repeated back events
     * return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            return true;
        }

        return false;
    }

    /**
     * Sets up connectivity and session state, then the views, then the mode from the Intent, and
     * finally starts the list load. paymentOptions has to come last, because the adapter it builds
     * receives Spage.
     */
    private void initialize() {

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        session = new SessionManager(PaymentListPage_Swipe.this);

        cabilyMoneyPaymentMethod = new ArrayList<>();

        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");

        back = (CardView) findViewById(R.id.multiple_cards_header_back_layout);
        Rl_empty = (RelativeLayout) findViewById(R.id.multiple_cards_listview_empty_layout);
        Iv_card_not_yet = (ImageView) findViewById(R.id.multiple_cards_listview_empty_heart_image);
        Tv_card_not_yet = (TextView) findViewById(R.id.multiple_cards_listview_empty_heart_label1);
        Rl_cash = (RelativeLayout) findViewById(R.id.pay_by_cash_layout);
        Rl_card = (RelativeLayout) findViewById(R.id.credit_debit_card_layout);
        rbn_card = (RadioButton) findViewById(R.id.debit_credit_card_radiobutton);
        rbn_cash = (RadioButton) findViewById(R.id.pay_by_cash_radiobutton);
        scrollView = (ScrollView) findViewById(R.id.scrollViewDrawer);
        Rl_card_list = (RelativeLayout) findViewById(R.id.multiple_cards_listview_layout);
        spin_kit_view = (SpinKitView) findViewById(R.id.spin_kit);
        list_swipe = (ExpandableHeightListView) findViewById(R.id.multiple_cards_listView);
        // Lets the list take the full height of all its rows inside the surrounding ScrollView,
        // instead of scrolling on its own.
        list_swipe.setExpanded(true);
        Rl_AddNewCard = (RelativeLayout) findViewById(R.id.multiple_cards_plus_layout);
        txtLabelWallet = (TextView) findViewById(R.id.pay_by_cash_lable);
        R1_skip = (RelativeLayout) findViewById(R.id.payment_header_skip_layout);
        Intent intent1 = getIntent();
        // The extras are applied in order, so a later one overrides Spage. For example, an Intent
        // with page "onride" and a splitfare extra ends in mode splitfare, and one with both a
        // recharge amount and a splitfare extra also ends in splitfare.
        if (intent1 != null) {
            if (intent1.hasExtra("page")) {
                Spage = intent1.getStringExtra("page");

                if (Spage.equalsIgnoreCase("onride")) {

                } else if (Spage.equalsIgnoreCase("addmoney")) {

                }
                if (Spage.equalsIgnoreCase("onride_cancel")) {
                    cancelridiid = intent1.getStringExtra("ride_id");
                    cancelpaymenttype = intent1.getStringExtra("paymenttype");
                }

            }
            if (intent1.hasExtra("cabilyMoney_recharge_amount")) {
                SAmount = intent1.getStringExtra("cabilyMoney_recharge_amount");
                pagemove = "cabilymoney";
                Spage = "cabilymoney";
            }
            if (intent1.hasExtra("splitfare")) {
                Spage = "splitfare";
                sp_obj = (splitfare_request) intent1.getSerializableExtra("splitfare");

            }
        }

        paymentOptions();
    }

    /**
     * Uses the stored isInternetPresent snapshot instead of checking again. It is refreshed only
     * by initialize and by list taps.
     */
    private void paymentOptions() {
        if (isInternetPresent) {
            card_details("https://rides.example/api/payment/list");
        } else {
            Alert_cancel(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
        }
    }

    /**
     * Sets a non-card method, or a card in the onride modes, as the default by type and pay code.
     * On status "1" it returns the method to the caller as a RESULT_OK Intent and closes. Any
     * other status shows Alert_refresh, whose OK also closes the screen.
     */
    private void make_payment_default1(String Url, paymenttypes.Response.Payment_methods payment) {
        // This also blocks list taps while the request runs. It is cleared once a response
        // arrives or the request fails.
        ischecked = true;
        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("payment_type", payment.getType());
        jsonParams.put("pay_code", payment.getPay_code());

        System.out.println("---------select default card jsonParams------" + jsonParams);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                String status = "";
                try {
                    // Released before parsing, so a malformed response still lets the user tap
                    // again.
                    ischecked = false;
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        session.setPaymentType(payment.getType());
                        Intent intent = new Intent();
                        intent.putExtra("type", payment.getType());
                        intent.putExtra("card_id", payment.getCard_id());
                        intent.putExtra("card_number", payment.getCard_number());
                        intent.putExtra("card_type", payment.getCard_type());
                        // Built from the last list response. For example, currency "USD" and
                        // wallet amount "25" give "USD 25".
                        intent.putExtra("amount", paymentspojoglobl.getResponse().getCurrency_code() + " " + paymentspojoglobl.getResponse().getWallet_amount());
                        intent.putExtra("image", payment.getImage());
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                        finish();
                    } else {
                        Alert_refresh(getResources().getString(R.string.Cancel), object.getString("response"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                ischecked = false;
                spin_kit_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Payment-mode version of setting a default. It stays on this screen: on status "1" it saves
     * the type in the session, shows a success dialog whose OK releases the tap flag, and reloads
     * the list so the default marker moves.
     */
    private void make_payment_default_uril(String Url, paymenttypes.Response.Payment_methods payment) {
        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("payment_type", payment.getType());
        jsonParams.put("pay_code", payment.getPay_code());
        // The gift status is written before the request is sent, so it changes even when the
        // server then refuses the new default.
        if (payment.getType().equalsIgnoreCase("cash")) {
            session.set_gift_status("1");
        } else {
            session.set_gift_status("0");
        }

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                String status = "";
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("1")) {
                        session.setPaymentType(payment.getType());
                        Alertdub(getResources().getString(R.string.success), object.getString("response"));
                        // Reloads with the stored connectivity snapshot. If that snapshot is
                        // false, the list is not refreshed and a no-connection alert appears.
                        paymentOptions();
                    } else {
                        Alert_refresh(getResources().getString(R.string.Cancel), object.getString("response"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                ischecked = false;
                spin_kit_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Checks whether the user already has a linked PayPal account. Status "0" means no account is
     * linked, and the response then carries a client token used to open the Drop-in screen. Any
     * other status shows the server message through Alert_refresh, whose OK closes this screen.
     */
    private void checkbraintreeaccount(String Url) {

        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        System.out.println("---------select default card jsonParams------" + jsonParams);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                String status = "";
                try {

                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    if (status.equalsIgnoreCase("0")) {
                        clienttoken_braintree = object.getString("client_token");
                        DropInRequest dropInRequest = new DropInRequest()
                                .clientToken(clienttoken_braintree);
                        startActivityForResult(dropInRequest.getIntent(PaymentListPage_Swipe.this),
                                mBrainTreePaymentActivityResultCode);
                    } else {
                        Alert_refresh(getResources().getString(R.string.Cancel), object.getString("response"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                spin_kit_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Only results for the Drop-in request code are handled. A successful result yields a payment
     * method nonce that is passed to connectbraintree, while a cancelled result is ignored without
     * a message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == mBrainTreePaymentActivityResultCode) {
            if (resultCode == RESULT_OK) {
                // The DropInResult extra is read only when the result is RESULT_OK, which is when
                // the Drop-in screen supplies it.
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                Log.d("Br", "onActivityResult: payment method nonce received");
                connectbraintree("https://rides.example/api/payment/braintree/connect-account",
                        result.getPaymentMethodNonce().getNonce());
            } else if (resultCode != RESULT_CANCELED) {
                // handle errors here, an exception may be available in the result
                Exception error = (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                Log.d("Br", "onActivityResult: " + error.getMessage());
            }
        }
    }

    /**
     * Sends the Drop-in nonce to link the account. On status "1" in mode onride, it goes on to
     * make the saved row the default and return it to the caller. In any other mode it only shows
     * a success alert and leaves the list as it was.
     */
    private void connectbraintree(String url, String nonceid) {
        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("payment_method_nonce", nonceid);

        System.out.println("=========PostRequest_Wallet Srip URL===========" + url);
        // Only the parameter names are logged, so the nonce itself does not reach the log.
        System.out.println("=========PostRequest_Wallet Srip params===========" + jsonParams.keySet());
        stripRequest = new ServiceRequest(PaymentListPage_Swipe.this);
        stripRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("delete----respose" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String response1 = object.getString("response");

                    if (status.equalsIgnoreCase("1")) {
                        if (Spage.equalsIgnoreCase("onride")) {
                            make_payment_default1("https://rides.example/api/payment/default", paymentspojoglobl.getResponse().getPayment_methods().get(position));
                        } else {
                            Alert_cancel(getResources().getString(R.string.success), response1);
                        }
                    } else {
                        Alert_cancel(getResources().getString(R.string.alert_label_title), response1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);

            }

            @Override
            public void onErrorListener() {
                spin_kit_view.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Charges SAmount to the chosen card as a wallet top-up. Success shows Alert_refresh, whose OK
     * closes the screen and signals the wallet screen. Failure shows Alert_cancel and keeps the
     * screen open, so the user can pick another card.
     */
    private void PostRequest_Wallet(String Url) {

        spin_kit_view.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("total_amount", SAmount);
        jsonParams.put("card_id", card_id);

        System.out.println("=========PostRequest_Wallet Srip URL===========" + Url);
        System.out.println("=========PostRequest_Wallet Srip params===========" + jsonParams);
        stripRequest = new ServiceRequest(PaymentListPage_Swipe.this);
        stripRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("delete----respose" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String response1 = object.getString("response");

                    if (status.equalsIgnoreCase("1")) {
                        Alert_refresh(getResources().getString(R.string.success), response1);
                    } else {
                        Alert_cancel(getResources().getString(R.string.alert_label_title), response1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);

            }

            @Override
            public void onErrorListener() {
                spin_kit_view.setVisibility(View.GONE);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any keyboard left open by a screen opened from here, such as the card entry page.
        closeKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after unregistering, so it is unregistered at most once; a
        // second unregister would throw.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Information dialog with the success tick icon, used here for the no-connection message and
     * server errors. Its OK only dismisses it.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Same as Alert, but its OK clears the tap flag. This is where a successful Payment-mode
     * default change releases list taps.
     */
    private void Alertdub(String title, String alert) {

        final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ischecked = false;
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Error dialog with the cancel icon. Its OK only dismisses it and leaves the screen open.
     */
    private void Alert_cancel(String title, String alert) {

        final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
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
     * Used for both success and refusal messages. Its OK closes this screen, calls the static
     * CabilyMoney.changeButton and broadcasts a refresh, so the wallet screen updates however the
     * request ended.
     */
    private void Alert_refresh(String title, String alert) {

        final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setIv_circle(getResources().getDrawable(R.drawable.tick_success));
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                CabilyMoney.changeButton();
                sendBroadcast();
            }
        });

        mDialog.show();
    }

    /**
     * Private no-argument overload. It builds the refresh Intent and hands it to the platform's
     * sendBroadcast(Intent), so it does not call itself.
     */
    private void sendBroadcast() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.package.ACTION_CLASS_CABILY_MONEY_REFRESH");
        broadcastIntent.putExtra("refresh", "yes");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Loads the user's payment methods and parses the whole response with Gson into paymenttypes.
     * On status "1" it records the default card and shows a new adapter built for the current
     * mode; otherwise it shows the empty layout. Parse or null-field exceptions are caught, and
     * the spinner is hidden either way.
     */
    private void card_details(String url) {
        spin_kit_view.setVisibility(View.VISIBLE);

        System.out.println("*****add_card***********" + url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("user_id", UserID);

        mrequest = new ServiceRequest(PaymentListPage_Swipe.this);
        mrequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("----------------add card- response--------------" + response);

                try {

                    JSONObject object = new JSONObject(response);
                    Type listType = new TypeToken<paymenttypes>() {
                    }.getType();
                    paymentspojoglobl = new GsonBuilder().create().fromJson(object.toString(), listType);
                    if (paymentspojoglobl.getStatus().equalsIgnoreCase("1")) {
                        currencode = paymentspojoglobl.getResponse().getCurrency_code();
                        // Covers indices 0 through size minus one, so an empty list runs no
                        // iterations. If several cards are marked default, the last one wins. For
                        // example, rows [cash, card A No, card B Yes] store card B's id.
                        for (int i = 0; i <= paymentspojoglobl.getResponse().getPayment_methods().size() - 1; i++) {
                            if (paymentspojoglobl.getResponse().getPayment_methods().get(i).getType().equalsIgnoreCase("card")) {
                                if (paymentspojoglobl.getResponse().getPayment_methods().get(i).getIs_default().equalsIgnoreCase("Yes")) {
                                    session.setCardid(paymentspojoglobl.getResponse().getPayment_methods().get(i).getCard_id());

                                }
                            }
                        }
                        // The adapter is rebuilt from the same object that taps index into, so a
                        // row's position always matches its entry in paymentspojoglobl.
                        cardadapter = new payment_card_list_adapter(PaymentListPage_Swipe.this, paymentspojoglobl, Spage);

                        list_swipe.setAdapter(cardadapter);
                        list_swipe.setVisibility(View.VISIBLE);
                        Rl_empty.setVisibility(View.GONE);
                    } else {
                        list_swipe.setVisibility(View.GONE);
                        Rl_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                spin_kit_view.setVisibility(View.GONE);

            }

            @Override
            public void onErrorListener() {
                // Dismisses any loading dialog still showing from an earlier request, along with
                // the second dialog if one exists, before hiding the spinner.
                dialogDismiss();
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                spin_kit_view.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Null check so the error paths can call this before any loading dialog has been created.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void Alert_back(String title, String alert) {

        final PkDialog mDialog = new PkDialog(PaymentListPage_Swipe.this);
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

    private void closeKeyboard() {
        // Only acts when a view has focus, because the keyboard is hidden through that view's
        // window token.
        if (getCurrentFocus() != null) {
            // hide the soft keyboard for the focused view
            InputMethodManager inputManager = (InputMethodManager) PaymentListPage_Swipe.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
