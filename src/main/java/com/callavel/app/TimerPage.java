package com.callavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity;
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo;
import com.callavel.R;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Waits for a driver to accept a ride request. Extras: "pickup_location", "Time" (seconds to
 * wait), "retry_count" (how many times the request is sent again when the time runs out),
 * "ride_ID". When the accept_trip event arrives the trip page opens and the caller gets
 * "Accepted" = "pageclose"; when no retry is left the page closes with no result.
 */
public class TimerPage extends AppCompatActivity {
    /**
     * Cleared by a starter before it opens a fresh timer page.
     */
    public static boolean isrecreate = false;

    private TextView Tv_count;
    private SessionManager session;
    private ServiceRequest mRequest;
    private CountDownTimer countDownTimer;
    private String ride_id = "";
    private int retry_count = 0;
    private boolean isAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_page);
        session = new SessionManager(TimerPage.this);

        Tv_count = (TextView) findViewById(R.id.timer_page_count);
        TextView Tv_pickup = (TextView) findViewById(R.id.timer_page_pickup_location);

        Intent intent = getIntent();
        Tv_pickup.setText(intent.getStringExtra("pickup_location"));
        ride_id = intent.getStringExtra("ride_ID");
        retry_count = toInt(intent.getStringExtra("retry_count"));

        EventBus.getDefault().register(this);
        startTimer(toInt(intent.getStringExtra("Time")));
    }

    private int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void startTimer(int seconds) {
        Tv_count.setText(String.valueOf(seconds));
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Tv_count.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                Tv_count.setText("0");
                if (retry_count > 0) {
                    retry_count--;
                    RetryRideRequest("https://rides.example/v1/api/booking/retry");
                } else {
                    NoDriverFound();
                }
            }
        }.start();
    }

    /**
     * Sends the request out again; a "1" answer starts a new wait of its response_time seconds.
     */
    private void RetryRideRequest(String url) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", session.getUserDetails().get("userid"));
        jsonParams.put("ride_id", ride_id);

        mRequest = new ServiceRequest(TimerPage.this);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        startTimer(toInt(object.getJSONObject("response").getString("response_time")));
                    } else {
                        NoDriverFound();
                    }
                } catch (JSONException e) {
                    NoDriverFound();
                }
            }

            @Override
            public void onErrorListener() {
                NoDriverFound();
            }
        });
    }

    private void NoDriverFound() {
        Toast.makeText(TimerPage.this, getResources().getString(R.string.timer_page_no_driver), Toast.LENGTH_LONG).show();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The accepted ride moves the rider on to its trip page. The event can be posted more than
     * once for one ride, so only the first one acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XmppDataPojo event) {
        if ("accept_trip".equals(event.getAction()) && !isAccepted) {
            isAccepted = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            Intent intent = new Intent(TimerPage.this, KotlinTripPageActivity.class);
            intent.putExtra("rideID", event.getRide_id());
            startActivity(intent);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("Accepted", "pageclose");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A retry still under way is dropped with the page.
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
