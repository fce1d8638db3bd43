/*
 * Lists the user's rides, taking them from the server when the device is online and from the local
 * database otherwise. A successful answer is parsed ride by ride, and each ride is both written to
 * the database and collected for the list, after the database is emptied so that it holds only
 * this answer. showRides is the single place that puts a list on screen for the online, offline
 * and failure paths alike. It also replaces itemlist, which the row click reads to find the ride
 * id.
 */
package com.callavel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.DataBase.DatabaseHelper;
import com.callavel.R;
import com.callavel.adapter.MyRidesAdapter;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.MyRidesPojo;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's rides. Each server answer replaces the offline copy in DatabaseHelper, which is
 * shown instead when there is no connection or the request fails. A ride opens MyRidesDetail.
 */
public class MyRides extends AppCompatActivity {

    private CardView back;
    private ListView listview;
    private TextView empty_text;
    private ConnectionDetector cd;
    private SessionManager session;
    private ServiceRequest mRequest;
    private DatabaseHelper databaseHelper;
    private MyRidesAdapter adapter;
    /**
     * Rides on screen; row positions index into it, so it must be the same list the adapter shows.
     */
    private ArrayList<MyRidesPojo> itemlist = new ArrayList<MyRidesPojo>();
    private String UserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);
        initialize();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyRides.this, MyRidesDetail.class);
                // The position maps straight into itemlist because showRides hands the adapter
                // that same list.
                intent.putExtra("RideID", itemlist.get(position).getRide_id());
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    private void initialize() {
        cd = new ConnectionDetector(MyRides.this);
        session = new SessionManager(MyRides.this);
        databaseHelper = new DatabaseHelper(MyRides.this);
        back = (CardView) findViewById(R.id.my_rides_header_back_layout);
        listview = (ListView) findViewById(R.id.my_rides_listview);
        empty_text = (TextView) findViewById(R.id.my_rides_empty_textview);

        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");

        // Offline, the stored rides are shown without any request; they are wrapped in an
        // ArrayList to match showRides.
        if (cd.isConnectingToInternet()) {
            MyRidesRequest("https://rides.example/v1/api/my-rides/list");
        } else {
            showRides(new ArrayList<MyRidesPojo>(databaseHelper.getAllRides()));
        }
    }

    private void MyRidesRequest(String url) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        // type "all" asks for every ride of the user in one list.
        jsonParams.put("type", "all");

        mRequest = new ServiceRequest(MyRides.this);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------my rides reponse-------------------" + response);
                ArrayList<MyRidesPojo> rides = new ArrayList<MyRidesPojo>();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        // Rides sit under response.rides; a missing key throws before the database
                        // is touched, and the list stays empty.
                        JSONArray ride_array = object.getJSONObject("response").getJSONArray("rides");
                        // Cleared only once a status "1" answer with a rides array is in hand, so
                        // a rejected or network-failed answer leaves the stored rides in place.
                        databaseHelper.deleteUser();
                        for (int i = 0; i < ride_array.length(); i++) {
                            JSONObject ride = ride_array.getJSONObject(i);
                            MyRidesPojo pojo = new MyRidesPojo();
                            pojo.setRide_id(ride.getString("ride_id"));
                            pojo.setRide_time(ride.getString("ride_time"));
                            pojo.setRide_date(ride.getString("ride_date"));
                            pojo.setPickup(ride.getString("pickup"));
                            pojo.setRide_status(ride.getString("ride_status"));
                            pojo.setGroup(ride.getString("group"));
                            pojo.setDatetime(ride.getString("datetime"));
                            pojo.setCategory_name(ride.getString("category_name"));
                            pojo.setPayment_method(ride.getString("payment_method"));
                            pojo.setGrand_fare(ride.getString("grand_fare"));
                            pojo.setCurrency_code(ride.getString("currency_code"));
                            pojo.setImage(ride.getString("image"));
                            pojo.setInvoice_src(ride.getString("invoice_src"));
                            pojo.setTravel_distance(ride.getString("travel_distance"));
                            pojo.setTravel_duration(ride.getString("travel_duration"));
                            pojo.setRide_type(ride.getString("ride_type"));
                            // Each ride is stored as it is read, so the database and the list get
                            // the same rows in the same order.
                            databaseHelper.addUser(pojo);
                            rides.add(pojo);
                        }
                    }
                } catch (Exception e) {
                    // If parsing throws partway, the rides read before that point are still shown
                    // below.
                    e.printStackTrace();
                }
                // Runs after every answer; a status other than "1" gives an empty list and so the
                // empty label.
                showRides(rides);
            }

            @Override
            public void onErrorListener() {
                // A network failure falls back to the rides stored from the last good answer.
                showRides(new ArrayList<MyRidesPojo>(databaseHelper.getAllRides()));
            }
        });
    }

    /**
     * The adapter is only set on a list with rides; an empty list shows the empty label instead.
     */
    private void showRides(ArrayList<MyRidesPojo> rides) {
        itemlist = rides;
        if (itemlist.size() > 0) {
            adapter = new MyRidesAdapter(MyRides.this, itemlist);
            listview.setAdapter(adapter);
            listview.setVisibility(View.VISIBLE);
            empty_text.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            empty_text.setVisibility(View.VISIBLE);
        }
    }
}
