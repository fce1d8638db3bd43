/*
 * Posts the rider's user id to the favourites endpoint as soon as the screen is created, fills
 * favorite_list from the response's "locations" array and hands that list to a SimpleAdapter. The
 * same list backs both the adapter and the item click, so a tapped position maps straight to its
 * row of title, address, latitude and longitude. Every request path, success or error, ends in
 * showList, which hides the progress bar and shows the empty text when nothing was loaded.
 * onDestroy cancels the request if one was made.
 */
package com.callavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rider's saved places from favourite/location/display. Tapping one returns it as
 * "Selected_Location", "Selected_Latitude" and "Selected_Longitude"; Back returns nothing.
 */
public class FavoriteList extends AppCompatActivity {
    private ListView list_item;
    private TextView Tv_empty;
    private ProgressBar progressBar;
    private ServiceRequest mRequest;
    /**
     * Each row is a map keyed "title", "address", "latitude" and "longitude". The adapter shows
     * the first two, and a tap returns the last three.
     */
    private ArrayList<HashMap<String, String>> favorite_list = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        list_item = (ListView) findViewById(R.id.favorite_list_listview);
        Tv_empty = (TextView) findViewById(R.id.favorite_list_empty);
        progressBar = (ProgressBar) findViewById(R.id.favorite_list_progress);
        ImageView back = (ImageView) findViewById(R.id.favorite_list_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so it points at the
                // tapped row.
                HashMap<String, String> item = favorite_list.get(position);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("Selected_Location", item.get("address"));
                returnIntent.putExtra("Selected_Latitude", item.get("latitude"));
                returnIntent.putExtra("Selected_Longitude", item.get("longitude"));
                // The result is set before finish so the caller receives it. The title is not
                // returned.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        String UserID = new SessionManager(FavoriteList.this).getUserDetails().get("userid");
        postRequest_FavoriteList("https://api.example/v1/api/favourite/location/display", UserID);
    }

    private void postRequest_FavoriteList(String Url, String UserID) {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);

        mRequest = new ServiceRequest(FavoriteList.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                // Cleared first so a repeated response never doubles the rows.
                favorite_list.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than "1" leaves the list empty, which showList reports as
                    // no favourites.
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = object.getJSONObject("response").getJSONArray("locations");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_object = jsonArray.getJSONObject(i);
                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("title", json_object.getString("title"));
                            item.put("address", json_object.getString("address"));
                            item.put("latitude", json_object.getString("latitude"));
                            item.put("longitude", json_object.getString("longitude"));
                            // Rows are added as they parse. If a later entry lacks a field, the
                            // JSONException stops the loop, but the earlier rows stay and are
                            // shown.
                            favorite_list.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showList();
            }

            @Override
            public void onErrorListener() {
                // A failed request shows the same empty state as a rider with no favourites.
                favorite_list.clear();
                showList();
            }
        });
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        // A new adapter is built on each call. The two arrays pair each key with a view by
        // position: "title" goes to the title view and "address" to the address view.
        list_item.setAdapter(new SimpleAdapter(FavoriteList.this, favorite_list, R.layout.favorite_list_item,
                new String[]{"title", "address"},
                new int[]{R.id.favorite_list_item_title, R.id.favorite_list_item_address}));
        Tv_empty.setVisibility(favorite_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Null only if onCreate never reached the request; otherwise the pending request is
        // cancelled as the screen goes away.
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        super.onDestroy();
    }
}
