/*
 * Lets the user pick one saved card after a failed payment and hands its id back to the screen
 * that launched this one. On creation it reads the user id from the session, registers a refresh
 * receiver and, if online, posts to the payment-type endpoint. The JSON reply is flattened into
 * the shared cardPojo list, which backs a single-choice list adapter. Tapping a row returns that
 * card's id with result code 100 and closes the screen. The plus button opens CardPage to add a
 * card, and a refresh broadcast fetches the list again. The receiver is unregistered in onDestroy.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.adapter.PaymentFailedCardSelectListAdapter;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.card_pojo;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentFailedCardSelectActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Used as the result code given to setResult, not as a request code. The launching screen
     * compares resultCode against 100, so both values must change together.
     */
    private int Request_Code = 100;

    private CardView multiple_cards_header_back_layout;
    private ExpandableHeightListView multiple_cards_listView;
    private RelativeLayout multiple_cards_plus_layout;

    /**
     * Backing list shared by the adapter and the row-click handler. It is cleared and refilled in
     * place on each successful fetch, so its order matches the rows shown.
     */
    private ArrayList<card_pojo> cardPojo;
    private PaymentFailedCardSelectListAdapter cardadapter;
    private Receiver receiver;

    private ConnectionDetector cd;
    private boolean isInternetPresent = false;

    private ServiceRequest mrequest;
    private SessionManager session;
    private String UserID = "";

    private String currencode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed_card_select);

        initialize();

    }

    private void initialize() {
        cd = new ConnectionDetector(PaymentFailedCardSelectActivity.this);
        // This connectivity reading only decides whether the first fetch is sent. Click and
        // refresh handlers take a fresh reading.
        isInternetPresent = cd.isConnectingToInternet();
        session = new SessionManager(PaymentFailedCardSelectActivity.this);
        cardPojo = new ArrayList<>();
        multiple_cards_header_back_layout = (CardView) findViewById(R.id.multiple_cards_header_back_layout);
        multiple_cards_listView = (ExpandableHeightListView) findViewById(R.id.multiple_cards_listView);
        multiple_cards_plus_layout = (RelativeLayout) findViewById(R.id.multiple_cards_plus_layout);

        HashMap<String, String> user = session.getUserDetails();
        // The stored user id is the only parameter sent with the card request.
        UserID = user.get("userid");

        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.app.PaymentListPage_swipe.refreshPage");
        // From API 33 a receiver registration must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        if (isInternetPresent) {
            GetCardDetailsRequest("https://api.example/api/payment/type");
        } else {
            Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));

        }

        ListViewClickItem();

        OnclickListener();
    }

    private void ListViewClickItem() {
        multiple_cards_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Connectivity is checked again at tap time because it may have changed since the
                // screen opened.
                cd = new ConnectionDetector(PaymentFailedCardSelectActivity.this);

                isInternetPresent = cd.isConnectingToInternet();

                // check for Internet status

                if (isInternetPresent) {
                    // The position indexes cardPojo directly because the adapter is built over this
                    // same list. Reordering or filtering the list without rebuilding the adapter
                    // would return the wrong card.
                    String Cardid = cardPojo.get(position).getCardId();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("card_id", Cardid);
                    // Result code 100 is what the caller tests for. finish() is what delivers the
                    // result back to it.
                    setResult(Request_Code, returnIntent);
                    finish();

                } else {
                    Alert(getResources().getString(R.string.alert_label_title),
                            getResources().getString(R.string.No_internet_connection_found));
                }
            }
        });
    }

    private void OnclickListener() {
        multiple_cards_plus_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.multiple_cards_plus_layout:

                // An empty card_id and pay_status "no" are passed. This screen stays open
                // underneath, and its list changes only when a new fetch runs, such as the one the
                // receiver triggers.
                Intent add_cards = new Intent(PaymentFailedCardSelectActivity.this, CardPage.class);
                add_cards.putExtra("card_id", "");
                add_cards.putExtra("pay_status", "no");
                startActivity(add_cards);
                overridePendingTransition(R.anim.enter, R.anim.exit);

                break;
            default:
                break;
        }
    }

    //--------------GetCard Details----------------
    private void GetCardDetailsRequest(String url) {
        // The loading dialog ignores outside touches. Both the success and error callbacks dismiss
        // it.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("*****add_card***********" + url);

        HashMap<String, String> postparam = new HashMap<String, String>();
        postparam.put("user_id", UserID);

        System.out.println("******add_card_json_res****" + postparam.toString());

        mrequest = new ServiceRequest(PaymentFailedCardSelectActivity.this);
        mrequest.makeServiceRequest(url, Request.Method.POST, postparam, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("----------------add card- response--------------" + response);

                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                dialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response);

                    String Status = object.getString("status");

                    if (Status.equalsIgnoreCase("1")) {

                        // Clearing first stops a repeated fetch, for example one started by the
                        // receiver, from adding the same cards twice.
                        cardPojo.clear();

                        JSONObject response_object = object.getJSONObject("response");
                        currencode = response_object.getString("currency_code");
                        // When payment_method is not an array, the list stays empty and a blank
                        // adapter is still installed below.
                        if (response_object.get("payment_method") instanceof JSONArray) {

                            JSONArray pay_method_jarry = response_object.getJSONArray("payment_method");

                            if (pay_method_jarry.length() > 0) {

                                for (int i = 0; i < pay_method_jarry.length(); i++) {
                                    JSONObject pay_method = pay_method_jarry.getJSONObject(i);

                                    String type = pay_method.getString("type");
                                    // Only entries of type "card" add rows, one per element of
                                    // their card_list. For example, a wallet entry plus a card
                                    // entry holding three cards gives three rows.
                                    if (type.equalsIgnoreCase("card")) {
                                        JSONArray card_jarry = pay_method.getJSONArray("card_list");

                                        for (int j = 0; j < card_jarry.length(); j++) {
                                            card_pojo card = new card_pojo();
                                            // The wallet fields come from the enclosing payment
                                            // method, and the amount is fixed at "0" for every
                                            // card row.
                                            card.setType_wallet(pay_method.getString("type"));
                                            card.setAmount_wallet("0");
                                            card.setIs_default_wallet_or_card(pay_method.getString("is_default"));

                                            JSONObject card_obj = card_jarry.getJSONObject(j);
                                            // Each getString throws when its key is missing.
                                            // Control then jumps to the catch, leaving the list
                                            // partly filled and the adapter unchanged for this
                                            // response.
                                            card.setCardName(card_obj.getString("name"));
                                            card.setCardNumber(card_obj.getString("card_number"));
                                            card.setCardType(card_obj.getString("card_type"));
                                            card.setCardId(card_obj.getString("card_id"));
                                            card.setCardExpiryMonth(card_obj.getString("exp_month"));
                                            card.setCardExpiryYear(card_obj.getString("exp_year"));
                                            card.setDefault_card_id(card_obj.getString("is_default_card"));
                                            card.setCardImage(card_obj.getString("image"));
                                            if (card_obj.has("is_default_card")) {

                                                // A card marked "Yes" in any letter case has its id
                                                // saved to the session. If several are marked, the
                                                // last one in the array is the one kept.
                                                if (card_obj.getString("is_default_card").equalsIgnoreCase("Yes")) {
                                                    session.setCardid(card_obj.getString("card_id"));
                                                }
                                            }

                                            cardPojo.add(card);
                                        }
                                    }

                                }
                            }
                        } else {
                            cardPojo.clear();
                        }
                    } else {
                        // For any status other than "1", only this alert is shown, and the
                        // existing list and adapter stay as they were.
                        Alert(getResources().getString(R.string.sorry), "No cards Available");
                    }

                    if (Status.equalsIgnoreCase("1")) {

                        // A new adapter is built over the same list on every successful reply.
                        // Single-choice mode allows at most one highlighted row.
                        cardadapter = new PaymentFailedCardSelectListAdapter(PaymentFailedCardSelectActivity.this, cardPojo);
                        cardadapter.getCount();
                        multiple_cards_listView.setAdapter(cardadapter);
                        multiple_cards_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


                    }
                } catch (Exception e) {
                    // Parsing failures are only printed, and no alert is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
                // On a network error the dialog is closed without a message, and the list keeps
                // its previous contents.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    //---------------Alert Method-----------------
    private void Alert(String title, String alert) {

        // Shows a one-button PkDialog with the cancel icon. The OK button only dismisses it.
        final PkDialog mDialog = new PkDialog(PaymentFailedCardSelectActivity.this);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initialize, so the receiver is not left registered after
        // the activity is gone.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    /**
     *-------------------------------Broad Cast Receiver--------------------------------
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action string must match the one added to the IntentFilter. On a match the card
            // list is fetched again and replaced.
            if (intent.getAction().equalsIgnoreCase("com.app.PaymentListPage_swipe.refreshPage")) {
                cd = new ConnectionDetector(PaymentFailedCardSelectActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    GetCardDetailsRequest("https://api.example/api/payment/type");
                } else {
                    Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));

                }

            }
        }

    }
}
