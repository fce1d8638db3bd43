/*
 * Builds one rating row per option from one string array and one tip chip per amount from another,
 * then waits for the submit button. Submitting is refused until every row holds a score; otherwise
 * the review is posted, and the picked tip is posted as a second request only when the review
 * answer has status "1". The tip field is shared between the chip listener and the review
 * callback, so the amount is read when the review answer arrives. The page closes through
 * RatingFinish after the last successful request, while a non-"1" status from either request shows
 * the server's message and keeps the page open.
 */
package com.callavel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.callavel.CallBack.CustomItemClickListener;
import com.callavel.R;
import com.callavel.adapter.RatingAdapter;
import com.callavel.adapter.SelectTipAdapter;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.RatingPojo;
import com.callavel.pojo.TipPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Rates the driver of a finished ride (extra "RideID") on each rating option and, when a tip other
 * than the first ("0") is picked, adds that tip once the review is taken.
 */
public class MyRideRating extends AppCompatActivity {

    private SessionManager session;
    private ServiceRequest mRequest;
    /**
     * Session user id, sent as user_id with both the review and the tip request.
     */
    private String UserID = "";
    private String SrideId_intent = "";
    /**
     * Amount of the last tapped tip chip; it stays "0" until a chip is tapped, and "0" means no
     * tip request is made.
     */
    private String Str_tip = "0";
    private ListView rating_listview;
    private EditText rating_comment;
    private RecyclerView tip_recycler;
    private TextView rating_submit;
    /**
     * Rating rows in the order of the options array; the adapter and ReviewSubmitRequest share
     * this list, so a score set in a row is what gets posted.
     */
    private ArrayList<RatingPojo> ratinglist = new ArrayList<RatingPojo>();
    private ArrayList<TipPojo> array_tip = new ArrayList<TipPojo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ride_rating);
        initialize();
    }

    private void initialize() {
        session = new SessionManager(MyRideRating.this);
        UserID = session.getUserDetails().get("userid");
        // Ride being rated, sent as ride_id with both requests.
        SrideId_intent = getIntent().getStringExtra("RideID");

        rating_listview = (ListView) findViewById(R.id.my_ride_rating_listview);
        rating_comment = (EditText) findViewById(R.id.my_ride_rating_comment);
        tip_recycler = (RecyclerView) findViewById(R.id.my_ride_rating_tip_recycler);
        rating_submit = (TextView) findViewById(R.id.my_ride_rating_submit);

        // Option ids are the 1-based places of the titles in the string array.
        String[] options = getResources().getStringArray(R.array.my_ride_rating_options);
        for (int i = 0; i < options.length; i++) {
            RatingPojo pojo = new RatingPojo();
            pojo.setRatingName(options[i]);
            // With three titles the ids come out as "1", "2" and "3".
            pojo.setRatingId(String.valueOf(i + 1));
            ratinglist.add(pojo);
        }
        rating_listview.setAdapter(new RatingAdapter(MyRideRating.this, ratinglist));

        for (String amount : getResources().getStringArray(R.array.my_ride_rating_tips)) {
            TipPojo tipPojo = new TipPojo();
            tipPojo.setAmount(amount);
            array_tip.add(tipPojo);
        }
        // Horizontal layout, so the tip chips sit in one scrolling row.
        tip_recycler.setLayoutManager(new LinearLayoutManager(MyRideRating.this, LinearLayoutManager.HORIZONTAL, false));
        tip_recycler.setAdapter(new SelectTipAdapter(MyRideRating.this, array_tip, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The last tapped chip wins; tapping another one replaces the amount.
                Str_tip = array_tip.get(position).getAmount();
            }
        }));

        rating_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row's count stays null until it is scored, so a single unscored row stops the
                // submit with a toast and nothing is sent.
                for (RatingPojo pojo : ratinglist) {
                    if (pojo.getRatingcount() == null) {
                        Toast.makeText(MyRideRating.this, getResources().getString(R.string.my_ride_rating_rate_all), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ReviewSubmitRequest("https://rides.example/v1/api/review/submit");
            }
        });
    }

    /**
     * Sends every option's score as ratings[i][option_id] and ratings[i][rating] with the comment.
     */
    private void ReviewSubmitRequest(String url) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ride_id", SrideId_intent);
        jsonParams.put("user_id", UserID);
        jsonParams.put("comments", rating_comment.getText().toString());
        // Keys carry the list index, so the second option gives ratings[1][option_id] = "2" and
        // ratings[1][rating] = its score.
        for (int i = 0; i < ratinglist.size(); i++) {
            jsonParams.put("ratings[" + i + "][option_id]", ratinglist.get(i).getRatingId());
            jsonParams.put("ratings[" + i + "][rating]", ratinglist.get(i).getRatingcount());
        }

        mRequest = new ServiceRequest(MyRideRating.this);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Status is compared ignoring case; any other value shows the server's
                    // response text in an alert.
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        // The tip goes out only after the review is accepted, so a rejected review
                        // never adds a tip.
                        if (!Str_tip.equals("0")) {
                            TipAddRequest("https://rides.example/v1/api/tip/add");
                        } else {
                            RatingFinish(object.getString("response"));
                        }
                    } else {
                        Alert(getResources().getString(R.string.alert_label_title), object.getString("response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    private void TipAddRequest(String url) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ride_id", SrideId_intent);
        jsonParams.put("user_id", UserID);
        jsonParams.put("tips_amount", Str_tip);

        // mRequest now points at the tip request; the review request has already answered by this
        // point.
        mRequest = new ServiceRequest(MyRideRating.this);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        RatingFinish(object.getString("response"));
                    } else {
                        Alert(getResources().getString(R.string.alert_label_title), object.getString("response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    /**
     * Shows the server's message as a toast and closes the page; it is reached only after the last
     * request of the chain succeeds.
     */
    private void RatingFinish(String message) {
        Toast.makeText(MyRideRating.this, message, Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * One-button dialog whose OK only dismisses it, so the user stays on the page and can submit
     * again.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(MyRideRating.this);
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
