/*
 * An activity screen where the user types a coupon code, sends it with the trip's pickup date,
 * location and category to the coupon apply endpoint, and shows the discount that comes back.
 * onCreate inflates the layout and calls initialize. initialize reads the user id from
 * SessionManager and the trip details from the launching intent, and shows an already applied
 * coupon locked. The single button toggles between Apply and Remove according to its own label
 * text. A successful CouponCodeRequest writes the coupon, category and allowance text into the
 * session and flips the label to Remove; Remove clears those session values again. Both exits, the
 * back card and the back key, return result code 3009 with an empty intent.
 */
package com.callavel.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.callavel.utils.CurrencySymbolConverter;
import com.callavel.utils.SessionManager;

import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponPage extends AppCompatActivity {

    private MaterialDialog coupon_dialog;
    private CardView back;
    private ImageView menu_button, Iv_coupon_cancel_Icon;
    RelativeLayout menu_layout;
    private ConnectionDetector cd;
    /**
     * Sampled once in initialize; the apply click reads this stored value rather than checking the
     * connection again.
     */
    private Boolean isInternetPresent = false;
    private RelativeLayout coupon_allowance_layout, tv_apply, coupon_loading_layout,
            coupon_apply_layout, paymentpage_layout;
    private TextView Tv_coupon_apply;
    private ServiceRequest mrequest;
    private EditText coupon_edittext;
    private TextView coupon_allowance, payment_text;
    private String UserID = "";
    private String Str_couponCode = "";
    private String sCouponAllowanceText = "";
    private SessionManager session;
    /**
     * Starts empty but is replaced in initialize by an intent extra; getStringExtra yields null
     * for a missing extra, and that null then goes into the request map. The same holds for the
     * three fields below.
     */
    private String coupon_selectedDate = "";
    private String pickuplat = "";
    private String pickuplon = "";
    private String categoyrid = "";
    /**
     * Result code handed to setResult on both exit paths, so a caller that started this screen for
     * a result receives 3009 as the resultCode rather than RESULT_OK.
     */
    private int coupon_code = 3009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_code_dialog);
        initialize();

        // The keyboard is forced open so typing can start at once; it is switched to hidden just
        // before a request and back to visible when the field is reset.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // setResult must run before finish for the caller to receive it; the empty intent
                // carries no data.
                setResult(coupon_code, intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compares, ignoring case, against the remove string resource the label is set
                // from after a successful apply.
                if (Tv_coupon_apply.getText().toString().equalsIgnoreCase(getResources().getString(R.string.remove))) {
                    // The Remove path empties the field, makes it editable again, resets the label
                    // to Apply and wipes the session's coupon value, category and allowance text.
                    coupon_edittext.setText("");
                    coupon_edittext.setHint("");
                    coupon_edittext.setEnabled(true);
                    coupon_edittext.setFocusable(true);
                    Tv_coupon_apply.setText(getResources().getString(R.string.Apply));
                    coupon_allowance.setText("");
                    coupon_allowance_layout.setVisibility(View.GONE);
                    coupon_edittext.setFocusable(true);
                    coupon_edittext.setFocusableInTouchMode(true);
                    coupon_edittext.setClickable(true);
                    session.setCouponCodeValue("");
                    session.setcoupencatgory("");
                    session.setCouponCodeAllowanceText("");
                    // The hint was blanked just above and is restored here in grey, undoing any
                    // red error hint left by a failed request.
                    coupon_edittext.setHint(getResources().getString(R.string.ENTER_APPLY_COUPON_CODE));
                    coupon_edittext.setHintTextColor((Color.parseColor("#9f9e9e")));

                } else if (coupon_edittext.length() == 0) {
                    coupon_edittext.setHint(getResources().getString(R.string.ENTER_APPLY_COUPON_CODE));
                    coupon_edittext.setHintTextColor((Color.RED));
                    Animation shake = AnimationUtils.loadAnimation(CouponPage.this, R.anim.shake);
                    coupon_edittext.startAnimation(shake); // starts animation
                } else {
                    if (isInternetPresent) {
                        // This branch is reached only when the label is not Remove, so a label
                        // equal to Apply sends the request, and any other label falls through to
                        // the reset below.
                        if (getResources().getString(R.string.Apply).equalsIgnoreCase(Tv_coupon_apply.getText().toString())) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // The text sent is already upper case because of the AllCaps filter
                            // set in initialize.
                            CouponCodeRequest("https://rides.example/v1/api/coupon/apply", coupon_edittext.getText().toString(), coupon_selectedDate);
                        } else {
                            Str_couponCode = "";
                            session.setCouponCode(Str_couponCode);
                            coupon_edittext.setText("");
                            Tv_coupon_apply.setText(getResources().getString(R.string.Apply));
                            coupon_allowance_layout.setVisibility(View.GONE);
                            coupon_edittext.setEnabled(true);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    } else {
                        Toast.makeText(CouponPage.this, getResources().getString(R.string.No_internet_connection_found),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // Whenever the field becomes empty, the hint is put back in grey, so an error hint shown
        // in red disappears once the user clears their text.
        coupon_edittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equalsIgnoreCase("")) {
                    coupon_edittext.setHint(getResources().getString(R.string.ENTER_APPLY_COUPON_CODE));
                    coupon_edittext.setHintTextColor((Color.parseColor("#9f9e9e")));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initialize() {
        cd = new ConnectionDetector(CouponPage.this);
        isInternetPresent = cd.isConnectingToInternet();

        session = new SessionManager(CouponPage.this);

        back = (CardView) findViewById(R.id.aboutus_header_back_layout);
        tv_apply = (RelativeLayout) findViewById(R.id.couponcode_apply_textView);
        Tv_coupon_apply = (TextView) findViewById(R.id.couponcode_apply_textView1);
        TextView retry = (TextView) findViewById(R.id.couponcode_nointernet_textView);
        coupon_edittext = (EditText) findViewById(R.id.couponcode_editText);
        coupon_apply_layout = (RelativeLayout) findViewById(R.id.couponcode_apply_layout);
        coupon_loading_layout = (RelativeLayout) findViewById(R.id.couponcode_loading_layout);
        coupon_allowance_layout = (RelativeLayout) findViewById(R.id.couponcode_allowance_amount_layout);
        coupon_allowance = (TextView) findViewById(R.id.couponcode_allowance_textview);

        // AllCaps upper-cases typed characters as they are entered, so a typed code like abc12 is
        // stored and sent as ABC12.
        coupon_edittext.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        HashMap<String, String> user = session.getUserDetails();
        // The user id comes from the session map under the key userid and is sent as user_id with
        // every coupon request.
        UserID = user.get("userid");

        Intent intent = getIntent();
        coupon_selectedDate = intent.getStringExtra("coupon_selectedDate");
        pickuplat = intent.getStringExtra("pickup_lat");
        pickuplon = intent.getStringExtra("pickup_lon");
        categoyrid = intent.getStringExtra("category");

        // An already applied coupon is shown locked, with the button offering removal
        if (intent.hasExtra("coupen")) {
            if (!intent.getStringExtra("coupen").equals("")) {
                coupon_edittext.setText(intent.getStringExtra("coupen"));
                coupon_edittext.setFocusable(false);
                Tv_coupon_apply.setText(getResources().getString(R.string.remove));
                coupon_edittext.setFocusable(false);
                coupon_edittext.setFocusableInTouchMode(false);
                coupon_edittext.setClickable(false);

            } else {
                coupon_edittext.setFocusable(true);
                Tv_coupon_apply.setText(getResources().getString(R.string.Apply));

                coupon_edittext.setFocusable(true);
                coupon_edittext.setFocusableInTouchMode(true);
                coupon_edittext.setClickable(true);
            }


        }
    }

    /**
     * Hides the keyboard through whichever view holds focus; if nothing has focus, it does
     * nothing.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.edit:
                return true;

            case R.id.delete:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(CouponPage.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Swaps the apply button for the loading layout, posts six form parameters, and on reply
     * either records the coupon or shows the server's error as a red hint. Every outcome,
     * including an error callback or unreadable JSON, ends with the apply button visible again.
     */
    private void CouponCodeRequest(String URL, String code, String PickUpDate) {
        System.out.println("--------------coupon code url-------------------" + URL);
        coupon_apply_layout.setVisibility(View.GONE);
        coupon_loading_layout.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("code", code);
        jsonParams.put("pickup_date", PickUpDate);
        jsonParams.put("pickup_lat", pickuplat);
        jsonParams.put("pickup_lon", pickuplon);
        jsonParams.put("category", categoyrid);
        System.out.println("--------------coupon code jsonParams-------------------" + jsonParams);

        mrequest = new ServiceRequest(CouponPage.this);
        mrequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println("--------------coupon code reponse-------------------" + response);

                String sStatus = "";

                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object skips both branches, leaving the session and the field
                    // untouched; only the layouts are restored at the end.
                    if (object.length() > 0) {
                        sStatus = object.getString("status");

                        // Only a status of "1" counts as success; any other status makes the code
                        // read response as a plain error message string rather than as an object.
                        if (sStatus.equalsIgnoreCase("1")) {
                            JSONObject mResponse_object = object.getJSONObject("response");
                            coupon_apply_layout.setVisibility(View.VISIBLE);
                            coupon_loading_layout.setVisibility(View.GONE);
                            String str_coupon_currency_code, str_coupon_discount_type, str_coupon_discount_amount = "", str_coupon_code = "";
                            // A missing key throws JSONException before anything is saved to the
                            // session, so a partial reply leaves the previous coupon state as it
                            // was.
                            str_coupon_code = mResponse_object.getString("code");
                            str_coupon_discount_type = mResponse_object.getString("discount_type");
                            str_coupon_discount_amount = mResponse_object.getString("discount_amount");
                            str_coupon_currency_code = mResponse_object.getString("currency_code");

                            // The currency code is converted to a symbol, which is used only in
                            // the fixed-amount message below.
                            str_coupon_currency_code = CurrencySymbolConverter.getCurrencySymbol(str_coupon_currency_code);
                            Str_couponCode = str_coupon_code;
                            session.setCouponCode(str_coupon_code);
                            coupon_allowance_layout.setVisibility(View.VISIBLE);

                            session.setCouponCodeValue(str_coupon_code);
                            session.setcoupencatgory(categoyrid);

                            // The Percent type, matched ignoring case, omits the currency from the
                            // message. Any other type inserts the symbol: for amount 10 and symbol
                            // S, the text becomes "<You_have_successfullycomma> 10 S
                            // <will_be_reduce>".
                            if ("Percent".equalsIgnoreCase(str_coupon_discount_type)) {
                                coupon_allowance.setText(getResources().getString(R.string.You_have_successfullycomma) + " " + str_coupon_discount_amount + " " + getResources().getString(R.string.will_be_reduce));
                                sCouponAllowanceText = getResources().getString(R.string.You_have_successfullycomma) + " " + str_coupon_discount_amount + " " + getResources().getString(R.string.will_be_reduce);
                            } else {
                                coupon_allowance.setText(getResources().getString(R.string.You_have_successfullycomma) + " " + str_coupon_discount_amount + " " + str_coupon_currency_code + " " + getResources().getString(R.string.will_be_reduce));
                                sCouponAllowanceText = getResources().getString(R.string.You_have_successfullycomma) + " " + str_coupon_discount_amount + " " + str_coupon_currency_code + " " + getResources().getString(R.string.will_be_reduce);
                            }


                            // The message is stored in the session next to the code and category,
                            // so the Remove path can clear all three together.
                            session.setCouponCodeAllowanceText(sCouponAllowanceText);

                            // While a coupon is applied, the field is disabled and the label reads
                            // Remove, so the next click takes the Remove path instead of sending
                            // the code again.
                            coupon_edittext.setEnabled(false);
                            closeKeyboard();
                            Tv_coupon_apply.setText(getResources().getString(R.string.remove));
                            Tv_coupon_apply.setTextColor(getResources().getColor(R.color.white_color));

                        } else {
                            Str_couponCode = "";
                            session.setCouponCode(Str_couponCode);
                            coupon_apply_layout.setVisibility(View.VISIBLE);
                            coupon_loading_layout.setVisibility(View.GONE);
                            coupon_allowance_layout.setVisibility(View.GONE);
                            String sErrorMessage = object.getString("response");
                            // Clearing the text fires the text watcher, which sets a grey hint;
                            // the error hint and red colour are set after the clear so that they
                            // win.
                            coupon_edittext.setText("");
                            // The server's response string becomes the hint, so the message is
                            // visible only because the field has just been emptied.
                            coupon_edittext.setHint(sErrorMessage);
                            coupon_edittext.setHintTextColor((Color.RED));

                            Animation shake = AnimationUtils.loadAnimation(CouponPage.this, R.anim.shake);
                            coupon_edittext.startAnimation(shake); // starts animation
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Whatever the reply, even one that cannot be read, the apply button comes back.
                coupon_apply_layout.setVisibility(View.VISIBLE);
                coupon_loading_layout.setVisibility(View.GONE);
            }

            // A failed network call leaves the field text and the session unchanged; only the
            // button and the loading layout are swapped back.
            @Override
            public void onErrorListener() {
                coupon_apply_layout.setVisibility(View.VISIBLE);
                coupon_loading_layout.setVisibility(View.GONE);
                if (coupon_dialog != null) {
                    coupon_dialog.dismiss();
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled, because held-key repeats have a
        // non-zero count. The keyboard is hidden through the back card's window token, since focus
        // may be elsewhere, and the result is set before onBackPressed and finish close the
        // screen. Returning true consumes the key; other keys return false without calling the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(back.getWindowToken(), 0);
            Intent intent = new Intent();
            setResult(coupon_code, intent);
            onBackPressed();
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
            return true;
        }
        return false;
    }

}
