/*
 * Asks a server to send a one-time code to a mobile number with a dial code, then opens the
 * code-entry screen using the server's reply. initView binds the views and sets up a country
 * picker that fills in the dial code and flag. Every registered tap goes through onClick: the back
 * controls slide the layout down and leave, the flag or the code opens the picker, and next runs
 * validate. Only when both fields are non-empty does validate call PostRequest, which posts the
 * fields behind a loading dialog and, on status "1", starts otp_login. The views found in initView
 * are shared with the listeners and the response callback, so initView must run before either can
 * fire.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.countrycodepicker.CountryPicker;
import com.callavel.countrycodepicker.CountryPickerListener;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.gps.GPSTracker;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method, switching on view id, handles the
 * back arrow, header card, flag, dial code and next button.
 */
public class Mobileloginnext extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Loaded once in initView and reused by both back paths and by onBackPressed.
     */
    Animation slide_down;



    //---------Session Manager-----------
    private SessionManager session;

    private RelativeLayout main_layout;
    //-------------Icon Declaration---------------
    private CardView my_rides_detail_header_back_layout;
    private ImageView back;

    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must come before initView, because initView looks its views up in this
        // layout and would get null without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileloginnext);
        initView();
    }

    //---------------Animation Initialize------------
    private void initView()
    {

        // load the slide up animation (result is not kept)
        AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slideup);
        // create a animation variable and assing the animation file we created.
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slidedown);


        // session manager
        session = new SessionManager(Mobileloginnext.this);


        // enternumber is read by validate and PostRequest, and its window token is used each time
        // the keyboard is hidden.
        enternumber = (EditText)findViewById(R.id.enternumber);
        mobilr_icon = (ImageView)findViewById(R.id.mobilr_icon);
        main_layout = (RelativeLayout)findViewById(R.id.main_layout);
        my_rides_detail_header_back_layout = (CardView)findViewById(R.id.my_rides_detail_header_back_layout);
        back = (ImageView) findViewById(R.id.back);
        next = (ImageView) findViewById(R.id.next);
        // The flag icon and the dial code text both open the picker, so the user can tap either
        // one.
        mobilr_icon.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);

        codeno = (TextView) findViewById(R.id.codeno);
        codeno.setOnClickListener(this);
        my_rides_detail_header_back_layout.setOnClickListener(this);

        //-----------Country Picker-----------
        picker = CountryPicker.newInstance("Select Country");

        // A caller may pass "flag" as a drawable resource id written as a string, along with
        // "dailcode", to prefill the selection.
        if(Mobileloginnext.this.getIntent().hasExtra("flag"))
        {
            try
            {
                String resId = Mobileloginnext.this.getIntent().getStringExtra("flag");
                String dail_code = Mobileloginnext.this.getIntent().getStringExtra("dailcode");
                codeno.setText(dail_code);
                // If "flag" is not numeric, parseInt throws and the exception is ignored; the dial
                // code set on the line above still stays, and the icon keeps its layout default.
                mobilr_icon.setImageResource(Integer.parseInt(resId));
            }catch(NumberFormatException nfe)
            {

            }
        }

        // Set listener to pick a country. A dialog with list of countries will appear.
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID)
            {
                // The picker closes before the view is updated, and the dial code and flag are
                // replaced together so they stay in step.
                picker.dismiss();
                codeno.setText(dialCode);
                mobilr_icon.setImageResource(flagDrawableResID);
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the number field's window token.
                keyboard.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
            }
        });

        //-----------Showkeyboard----------
        ShowKeyboard();
    }

    //----------------Show Keyboard-------------
    private void ShowKeyboard(){
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the system may not open the keyboard, for example
        // when the field has no focus.
        keyboard.showSoftInput(enternumber, InputMethodManager.SHOW_IMPLICIT);
    }

    //----------------Hide Keyboard--------------
    private void CloseKeyboard(){
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
    }


    //-------------Onclick Method Initialize-------------
    @Override
    public void onClick(View v)
    {
        // Paired cases fall through, so the back arrow and header card share one action, and so do
        // the flag and code.
        switch(v.getId())
        {
            case R.id.back:
            case R.id.my_rides_detail_header_back_layout:
                CloseKeyboard();
                main_layout.startAnimation(slide_down);
                // The overridden onBackPressed below also starts slide_down and closes the
                // keyboard, so on this path both steps run a second time.
                Mobileloginnext.this.onBackPressed();
                break;
            case R.id.mobilr_icon:
            case R.id.codeno :
            picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            break;

            case R.id.next :
            validate();
            break;

            default:
                break;
        }
    }

    //-----------Form Validation----------
    private void validate()
    {
            // The dial code is checked first; if it is empty, only the code shakes and the number
            // is not checked, so an empty code with an empty number shows no error text.
            if (codeno.getText().length() == 0)
            {
                //-----------Validation Animation----------
                Animation shake = AnimationUtils.loadAnimation(Mobileloginnext.this, R.anim.shake);
                codeno.startAnimation(shake);
            }
            else if(enternumber.getText().length()==0)
            {
                //------------Error Edittext--------------
                erroredit(enternumber, getResources().getString(R.string.Mobile_Number_is_mandatory));
            }
            else
            {
                //------------OTP Request Url link-------------
                PostRequest("https://rides.example/v1/api/user/otp/resend");
            }
    }

    //----------Animation for validation-------------
    private void erroredit(EditText editText, String error)
    {
        //------------Validation Animation----------
        Animation shake = AnimationUtils.loadAnimation(Mobileloginnext.this, R.anim.shake);
        // The shake runs alongside the setError popup, so the field both moves and shows the
        // message.
        editText.startAnimation(shake);

        // The red span covers the whole message, from 0 to error.length(), so all of the popup
        // text is coloured.
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#CC0000"));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        editText.setError(ssbuilder);
    }

    //-----------------OTP Request Webservice calling-----------------
    private void PostRequest(String Url)
    {
        // The loading dialog ignores outside taps and is dismissed in both callbacks, on success
        // and on error.
        Dialog dialog = new Dialog(Mobileloginnext.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        tv.setText(getResources().getString(R.string.action_verifying));

        // "type" is always sent as "register"; the number and dial code are sent exactly as shown,
        // without trimming.
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("type", "register");
        jsonParams.put("mobile_number", enternumber.getText().toString());
        jsonParams.put("dail_code", codeno.getText().toString());

        ServiceRequest mRequest = new ServiceRequest(Mobileloginnext.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener()
        {
            @Override
            public void onCompleteListener(String response)
            {
                try
                {
                    // Dismissing before parsing means the dialog closes even when the response is
                    // not valid JSON.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException if a key is missing, so a status "1" reply
                    // without otp, otp_status or action falls into the catch, which neither
                    // navigates nor shows an alert.
                    String status = object.getString("status");
                    // Only the text "1" counts as success; any other status, such as "0", leads to
                    // the alert.
                    if (status.equalsIgnoreCase("1"))
                    {
                        String Sotp_status = object.getString("otp_status");
                        String Sotp = object.getString("otp");
                        String Action = object.getString("action");

                        // Both branches put the same extras and start otp_login, and the action
                        // string is carried in "action" so the next screen receives it either way.
                        if(Action.equalsIgnoreCase("login"))
                        {
                            Intent intent = new Intent(Mobileloginnext.this, otp_login.class);
                            intent.putExtra("Sotp", Sotp);
                            intent.putExtra("action", Action);
                            intent.putExtra("Sotp_status", Sotp_status);
                            // Dial code and number are read from the views when the response
                            // arrives, so any edit made while waiting is what gets passed on.
                            intent.putExtra("dail_code", codeno.getText().toString());
                            intent.putExtra("mobile_number", enternumber.getText().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                        else
                        {
                            Intent intent = new Intent(Mobileloginnext.this, otp_login.class);
                            intent.putExtra("Sotp", Sotp);
                            intent.putExtra("action", Action);
                            intent.putExtra("Sotp_status", Sotp_status);
                            intent.putExtra("dail_code", codeno.getText().toString());
                            intent.putExtra("mobile_number", enternumber.getText().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                    else
                            {
                        // Shows only a title, because the message is an empty string.
                        Alert(getString(R.string.Sorry), "");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs after the try block, so the keyboard is hidden whether or not parsing
                // succeeded.
                inputManager.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
            }

            @Override
            public void onErrorListener() {
                // On a network error only the dialog closes; no message appears, and the user
                // stays on this screen and can retry.
                dialog.dismiss();
            }
        });
    }


    private void Alert(String title, String alert)
    {
        // Shows a dialog whose single OK button just dismisses it.
        final PkDialog mDialog = new PkDialog(Mobileloginnext.this);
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

    @Override
    public void onBackPressed()
    {
        // The activity finishes first, then the slide-down animation runs and the keyboard closes
        // on its way out.
        super.onBackPressed();
        main_layout.startAnimation(slide_down);
        CloseKeyboard();
    }

    //--------Declaration--------
    private CountryPicker picker;
    private ImageView mobilr_icon, next;
    private TextView codeno, connectwithfacebook;
    private EditText enternumber;
    private GPSTracker gpsTracker;

}
