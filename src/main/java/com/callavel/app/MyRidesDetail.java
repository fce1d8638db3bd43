/*
 * Shows one ride fetched from the server by user id and ride id; there is no offline copy, so
 * without a connection only an alert appears. On status "1" the details object fills five text
 * fields and two lists. The route list is built in order from the pickup, then each stop, then the
 * drop, and the rider list has one row per rider entry. Both lists are filled from the single
 * request made in onCreate. A non-"1" status shows the server message under the sorry title.
 */
package com.callavel.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.adapter.MultiStopListShowAdapter;
import com.callavel.adapter.RiderLocationAdapter;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.MultiStopPojo;
import com.callavel.pojo.RideLocation_Passanger_Pojo;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.CurrencySymbolConverter;
import com.callavel.utils.SessionManager;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One ride (extra "RideID"): its details, its route from pickup through the stops to the drop,
 * and where each rider is picked up and dropped.
 */
public class MyRidesDetail extends AppCompatActivity {

    private CardView back;
    private TextView Tv_rideId, Tv_status, Tv_date, Tv_category, Tv_fare;
    private ExpandableHeightListView stops_listview, riders_listview;
    private ConnectionDetector cd;
    private SessionManager session;
    private ServiceRequest mRequest;
    /**
     * Route rows in travel order, filled by RideDetailRequest.
     */
    private ArrayList<MultiStopPojo> stopList = new ArrayList<MultiStopPojo>();
    /**
     * One row per entry of details.riders, in server order.
     */
    private ArrayList<RideLocation_Passanger_Pojo> riderList = new ArrayList<RideLocation_Passanger_Pojo>();
    private String UserID = "", SrideId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides_detail);

        cd = new ConnectionDetector(MyRidesDetail.this);
        session = new SessionManager(MyRidesDetail.this);
        back = (CardView) findViewById(R.id.my_rides_detail_header_back_layout);
        Tv_rideId = (TextView) findViewById(R.id.my_rides_detail_rideid_textview);
        Tv_status = (TextView) findViewById(R.id.my_rides_detail_status_textview);
        Tv_date = (TextView) findViewById(R.id.my_rides_detail_date_textview);
        Tv_category = (TextView) findViewById(R.id.my_rides_detail_category_textview);
        Tv_fare = (TextView) findViewById(R.id.my_rides_detail_fare_textview);
        stops_listview = (ExpandableHeightListView) findViewById(R.id.my_rides_detail_stops_listview);
        riders_listview = (ExpandableHeightListView) findViewById(R.id.my_rides_detail_riders_listview);
        // Expanded so each list measures all of its rows instead of scrolling on its own inside
        // the page.
        stops_listview.setExpanded(true);
        riders_listview.setExpanded(true);

        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");
        // Sent as ride_id; MyRides passes it under this same key.
        SrideId = getIntent().getStringExtra("RideID");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Offline, no request is sent and the fields stay empty behind the alert.
        if (cd.isConnectingToInternet()) {
            RideDetailRequest("https://rides.example/v1/api/my-rides/details");
        } else {
            Alert(getResources().getString(R.string.alert_label_title), getResources().getString(R.string.No_internet_connection_found));
        }
    }

    private void RideDetailRequest(String url) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("ride_id", SrideId);

        mRequest = new ServiceRequest(MyRidesDetail.this);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------my ride detail reponse-------------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        // Every field below is read from response.details; a missing key throws
                        // and the rest of this block is skipped.
                        JSONObject details = object.getJSONObject("response").getJSONObject("details");
                        Tv_rideId.setText(details.getString("ride_id"));
                        Tv_status.setText(details.getString("ride_status"));
                        // ride_date and ride_time are joined with a single space.
                        Tv_date.setText(details.getString("ride_date") + " " + details.getString("ride_time"));
                        Tv_category.setText(details.getString("category_name"));
                        // grand_fare "12.50" with payment_method "Cash" reads as the currency
                        // symbol followed by " 12.50 | Cash".
                        Tv_fare.setText(CurrencySymbolConverter.getCurrencySymbol(details.getString("currency_code"))
                                + " " + details.getString("grand_fare") + " | " + details.getString("payment_method"));

                        // The adapter labels the first row Start and the last End: pickup, stops, drop.
                        MultiStopPojo pickup = new MultiStopPojo();
                        pickup.setPlaceName(details.getString("pickup"));
                        stopList.add(pickup);
                        // With two stops the route list ends up with four rows: pickup, both
                        // stops, then drop.
                        JSONArray stops = details.getJSONArray("stops");
                        for (int i = 0; i < stops.length(); i++) {
                            MultiStopPojo stop = new MultiStopPojo();
                            stop.setPlaceName(stops.getJSONObject(i).getString("location"));
                            stopList.add(stop);
                        }
                        MultiStopPojo drop = new MultiStopPojo();
                        drop.setPlaceName(details.getString("drop"));
                        stopList.add(drop);
                        // The adapter is set only after the drop row is added, so the first and
                        // last rows are pickup and drop.
                        stops_listview.setAdapter(new MultiStopListShowAdapter(MyRidesDetail.this, stopList));

                        JSONArray riders = details.getJSONArray("riders");
                        for (int i = 0; i < riders.length(); i++) {
                            JSONObject rider = riders.getJSONObject(i);
                            RideLocation_Passanger_Pojo pojo = new RideLocation_Passanger_Pojo();
                            pojo.setLoc(rider.getString("location"));
                            // The rider entry's text field fills the pickup/drop label; all four
                            // values are kept as strings.
                            pojo.setPickup_Drop_Status(rider.getString("text"));
                            pojo.setTime(rider.getString("time"));
                            pojo.setStatus(rider.getString("status"));
                            riderList.add(pojo);
                        }
                        riders_listview.setAdapter(new RiderLocationAdapter(MyRidesDetail.this, riderList));
                    } else {
                        Alert(getResources().getString(R.string.sorry), object.getString("response"));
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
     * One-button dialog whose OK only dismisses it; the page stays open behind it.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(MyRidesDetail.this);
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
}
