/*
 * Lets the user choose a point in one of two ways: by panning a map, whose centre is turned into
 * an address, or by typing into a search field that queries the Places autocomplete and details
 * web services. onCreate runs initialize and then initializeMap. Once the map is ready, loadMap
 * centres it on the GPS fix and installs mOnCameraChangeListener; each camera move stores the
 * centre and starts a Map_movingTask, whose callBack fills the address and enables Done. Typing
 * drives CitySearchRequest into array_location and the list, and a tapped suggestion goes through
 * LatLongRequest, which moves the camera. The coordinate strings, isLocationType and the Done
 * button's enabled state are shared by all these paths, and Done returns the chosen point to the
 * caller.
 */
package com.callavel.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.adapter.PlaceSearchAdapterNew;
import com.callavel.mylibrary.InterFace.CallBack;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.gps.GPSTracker;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.LocationSearchPojo;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.GeocoderHelper;
import com.callavel.utils.SessionManager;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pickupwitplacesea extends AppCompatActivity {


    /**
     * Both are read from the session in initialize; google_Api is sent as the key parameter of
     * every Places URL built here.
     */
    private String UserID = "", google_Api = "";
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;

    private GoogleMap googleMap;
    private GPSTracker gps;

    private TextView setmylocation;
    private ListView list_item;


    /**
     * Coordinates are kept as text because they go straight into request URLs, result extras and
     * the save body. Both stay empty until a GPS fix, a camera move, a place-details reply or a
     * picked place supplies them.
     */
    private String sLatitude = "";
    private double Recent_lat = 0.0;
    private String sLongitude = "";
    private double Recent_long = 0.0;


    private EditText Tv_dropLocation;
    private CardView Rl_back;
    RelativeLayout Rl_done;
    private TextView Tv_done;
    /**
     * Holds whichever request was started last (search, place details or save), so the next search
     * cancels that one.
     */
    private ServiceRequest mRequest;
    private SessionManager sessionManager;

    RelativeLayout Rl_selectDrop;

    /**
     * Request code matched in onActivityResult for a place picked through PlaceAutocomplete.
     */
    public static final int ActivityDropRequestCode = 6000;

    /**
     * When true, the camera listener uses the stored coordinate strings instead of the camera
     * target, and callBack leaves the address text alone. Every result path here sets it back to
     * false.
     */
    private boolean isLocationType = false;
    PlaceSearchAdapterNew adapter;
    private SessionManager session;
    ProgressBar progressBar;

    /**
     * Backing list for the suggestions adapter. An item click reads the entry at the clicked
     * position, so this list and the adapter are rebuilt together in CitySearchRequest.
     */
    ArrayList<LocationSearchPojo> array_location = new ArrayList<LocationSearchPojo>();
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
    ImageView close;
    LinearLayout selectedlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run before initializeMap and before the listeners below fire, since they
        // use the views, the session key and gps that it sets up.
        setContentView(R.layout.add_pickup_location);


        initialize();
        initializeMap();
        Rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A blank address text makes Done do nothing, even when the button is enabled.
                if (setmylocation.getText().toString() != null && !"".equalsIgnoreCase(setmylocation.getText().toString().trim())) {
                    // The point goes out twice, as a broadcast with action "location" and as this
                    // activity's result; both carry the same three extras and are sent before
                    // finish.
                    Intent _Intent = new Intent();
                    _Intent.setAction("location");
                    _Intent.putExtra("Selected_Latitude", sLatitude);
                    _Intent.putExtra("Selected_Longitude", sLongitude);
                    _Intent.putExtra("Selected_Location", setmylocation.getText().toString().trim());
                    sendBroadcast(_Intent);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("Selected_Latitude", sLatitude);
                    returnIntent.putExtra("Selected_Longitude", sLongitude);
                    returnIntent.putExtra("Selected_Location", setmylocation.getText().toString().trim());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A suggestion only carries a description and a place id. The coordinates come
                // from the Place Details request, which then recentres the map; Done waits for
                // them.
                LocationSearchPojo suggestion = array_location.get(position);
                setmylocation.setText(suggestion.getAddress());
                Rl_done.setEnabled(false);
                // The place id is appended to the details URL; LatLongRequest re-enables Done only
                // if the reply carries a location.
                String restApiURL = "https://maps.googleapis.com/maps/api/place/details/json?key=" + google_Api + "&placeid=" + suggestion.getPlaceId();
                LatLongRequest(restApiURL);


            }
        });
        Rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        Tv_dropLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count is the number of characters inserted by this edit, not the field length.
                // Deleting one letter from "abc" gives count 0, so close is hidden and selectedlay
                // is shown while "ab" remains; typing or pasting gives a count above 0.
                if (count == 0) {
                    close.setVisibility(View.INVISIBLE);
                    selectedlay.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.VISIBLE);
                    selectedlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Connectivity is rechecked on every edit. An edit made offline sends nothing and
                // leaves the current list in place.
                cd = new ConnectionDetector(pickupwitplacesea.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Cancelling first stops an older reply from refilling the list after a newer
                    // search. mRequest may instead hold a details or save request, which is
                    // cancelled the same way.
                    if (mRequest != null)
                        mRequest.cancelRequest();
                    // Lower-cases the input, drops percent signs, turns each space into %20 and
                    // only then trims, so " Park Ave" becomes "%20park%20ave". No other characters
                    // are escaped.
                    String searchString = Tv_dropLocation.getText().toString().toLowerCase().replace("%", "").replace(" ", "%20").trim();
                    // Results are biased to a 30000 metre radius around the last stored point.
                    // Before any point is known, both strings are empty and the location parameter
                    // is a bare comma.
                    String restApiURL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?key=" + google_Api
                            + "&input=" + searchString + "&location=" + sLatitude + "," + sLongitude + "&radius=30000";
                    CitySearchRequest(restApiURL);
                }

            }
        });

    }


    private void initialize() {
        // The session supplies the user id for the save body and the Places key used in every web
        // request URL.
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");

        HashMap<String, String> placesearch = session.getPlace_search_api();
        google_Api = placesearch.get("place_search_api");

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();

        // gps is only read in loadMap, once the map is ready.
        gps = new GPSTracker(this);

        close = (ImageView) findViewById(R.id.close);
        selectedlay = (LinearLayout) findViewById(R.id.selectedlay);

        Rl_done = (RelativeLayout) findViewById(R.id.drop_location_select_done_layout);
        Rl_back = (CardView) findViewById(R.id.drop_location_select_back_layout);
        Rl_selectDrop = (RelativeLayout) findViewById(R.id.drop_location_select_dropLocation_layout);
        Tv_dropLocation = (EditText) findViewById(R.id.drop_location_select_drop_address);
        setmylocation = (TextView) findViewById(R.id.setmylocation);
        progressBar = (ProgressBar) findViewById(R.id.drop_location_select_progress_bar);
        Tv_done = (TextView) findViewById(R.id.begin_trip_deiver_cancel_textview);
        list_item = (ListView) findViewById(R.id.list_item);

        // Clearing the field fires the text watcher, which shows selectedlay again and sends an
        // autocomplete request with an empty input.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tv_dropLocation.setText("");
            }
        });
    }


    private void initializeMap() {
        // The map arrives asynchronously through loadMap. Until then googleMap is null, which the
        // camera listener checks before use.
        if (googleMap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.drop_location_select_view_map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadMap(googleMap);
                }
            });
        }
    }


    public void loadMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle));
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.setMyLocationEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);


        // With a fix, the map starts at the device position at zoom 17 and that position is
        // reverse-geocoded through callBackMultiStop. Without one, an alert is shown, the
        // coordinate strings stay empty and the map keeps its default view until the user moves
        // it.
        if (gps.canGetLocation() && gps.isgpsenabled()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            sLatitude = "" + gps.getLatitude();
            sLongitude = "" + gps.getLongitude();
            // Parsing the strings just built from the same doubles gives back those values.
            new GeocoderHelper().fetchCityName(getApplicationContext(), Double.parseDouble(sLatitude), Double.parseDouble(sLongitude), callBackMultiStop);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude)).zoom(17).build();

            this.googleMap.moveCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
        } else {

            Alert(getResources().getString(R.string.Sorry),
                    getResources().getString(R.string.alert_gpsEnable));

        }
        // The camera listener is only installed when CheckPlayService passes. Otherwise panning
        // never updates the coordinates or the address, and only a toast appears.
        if (CheckPlayService()) {
            this.googleMap.setOnCameraChangeListener(mOnCameraChangeListener);
            // Returning true consumes a marker tap, so the map's default reaction to the tap does
            // not run.
            this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.getTitle();
                    return true;
                }
            });

        } else {
            Toast.makeText(this, "Install Google Play service To View Location !!!",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sets the address for the initial GPS fix. Errors are ignored, leaving the text as it was.
     */
    CallBack callBackMultiStop = new CallBack() {
        @Override
        public void onError(String type) {
        }

        @Override
        public void onComplete(String add) {
            try {
                setmylocation.setText(add);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fires after each camera change, including the programmatic moves made by LatLongRequest and
     * onActivityResult, so those moves also end in a fresh reverse geocode.
     */
    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            double dLatitude = 0.0, dLongitude = 0.0;
            // Normally the new point is the map target; with isLocationType set, the previously
            // stored strings are parsed instead.
            if (!isLocationType) {
                dLatitude = cameraPosition.target.latitude;
                dLongitude = cameraPosition.target.longitude;
            } else {
                dLatitude = Double.parseDouble(sLatitude);
                dLongitude = Double.parseDouble(sLongitude);
            }

            View view = new View(getApplicationContext());
            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            cd = new ConnectionDetector(pickupwitplacesea.this);
            isInternetPresent = cd.isConnectingToInternet();

            Log.e("camerachange lat-->", "" + dLatitude);
            Log.e("on_camera_change lon-->", "" + dLongitude);

            if (googleMap != null) {
                // clear removes every marker and overlay on each move.
                googleMap.clear();
                if (isInternetPresent) {

                    // Done is shown but disabled and dimmed while the address for the new centre
                    // is looked up; callBack re-enables it.
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(R.color.white_lite));

                    // The stored point follows the map centre on every move, overwriting
                    // coordinates set by a suggestion or a picked place.
                    sLatitude = String.valueOf(dLatitude);
                    sLongitude = String.valueOf(dLongitude);
                    // Geocodes from quick successive moves queue behind each other, so the last
                    // address shown is the one for the latest point.
                    new Map_movingTask(dLatitude, dLongitude).execute();

                } else {
                    // Offline, each camera move raises another alert and the coordinates keep
                    // their old values.
                    Alert(getResources().getString(R.string.Sorry),
                            getResources().getString(R.string.No_internet_connection_found));
                }
            }
        }
    };

    /**
     * Receives the reverse-geocode result of each Map_movingTask.
     */
    CallBack callBack = new CallBack() {
        @Override
        public void onError(String type) {
            // On error Done stays disabled and dimmed, and the address text is left unchanged.
            Rl_done.setEnabled(false);
            Tv_done.setTextColor(getResources().getColor(R.color.white_lite));
            Rl_done.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete(String add) {
            progressBar.setVisibility(View.INVISIBLE);
            // A non-blank address enables Done; a blank one clears the text and disables Done.
            // Both branches reset isLocationType.
            if (add != null && !"".equalsIgnoreCase(add.trim())) {

                if (!isLocationType) {

                    // The first reply only sets initial_hit, leaving the text that
                    // callBackMultiStop wrote. For example, the first move after start leaves the
                    // text untouched and sets the flag; a second move while array_location is
                    // empty replaces the text. Later replies replace it only while no suggestions
                    // are held.
                    if (initial_hit && array_location.isEmpty()) {
                        setmylocation.setText(add);
                        setmylocation.setSelectAllOnFocus(true);
                    }
                    initial_hit = true;
                }

                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(true);
                Tv_done.setTextColor(getResources().getColor(R.color.white));
                isLocationType = false;
            } else {
                setmylocation.setText("");
                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(false);
                Tv_done.setTextColor(getResources().getColor(R.color.white_lite));

                isLocationType = false;
            }
        }
    };

    /**
     * False until the first successful callBack reply with isLocationType false; see callBack.
     */
    private boolean initial_hit = false;

    /**
     * Carries one camera position into a background reverse geocode. The address is delivered
     * through callBack, not through the task's result.
     */
    private class Map_movingTask extends AsyncTask<String, Void, String> {

        private double dLatitude = 0.0;
        private double dLongitude = 0.0;
        String response = "";

        Map_movingTask(double dLatitude, double dLongitude) {
            this.dLatitude = dLatitude;
            this.dLongitude = dLongitude;
        }

        @Override
        protected void onPreExecute() {
            // The spinner shown here is hidden in callBack.onComplete.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. The returned string reaches onPostExecute, which does
            // nothing with it.
            return new GeocoderHelper().fetchCityName(pickupwitplacesea.this, dLatitude, dLongitude, callBack);
        }

        @Override
        protected void onPostExecute(final String response) {


        }
    }

    /**
     * Returns false only for a user-recoverable Play Services error, after requesting the error
     * dialog. Success and non-recoverable statuses both return true.
     */
    private boolean CheckPlayService() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
            showGooglePlayServicesAvailabilityErrorDialog(status);
            return false;
        }
        return true;
    }

    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // The dialog is requested with REQUEST_CODE_RECOVER_PLAY_SERVICES; when the library gives
        // no dialog for the status, a toast is shown instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                        connectionStatusCode, pickupwitplacesea.this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                if (dialog == null) {
                    Toast.makeText(pickupwitplacesea.this, "incompatible version of Google Play Services", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Shows a one-button PkDialog that only dismisses itself; callers carry on without waiting for
     * it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(this);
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

    /**
     * Shows the spinner, then replaces array_location with the predictions from the autocomplete
     * reply and rebuilds the adapter.
     */
    private void CitySearchRequest(String Url) {

        progressBar.setVisibility(View.VISIBLE);
        System.out.println("--------------Search city url-------------------" + Url);

        mRequest = new ServiceRequest(pickupwitplacesea.this);
        mRequest.makeServiceRequest(Url, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------Search city  reponse-------------------" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.length() > 0) {
                        String status = jobj.getString("status");
                        // predictions is read before status is checked. A reply without that array
                        // throws, skips the clears and rebuilds the adapter on the previous
                        // suggestions.
                        JSONArray jarry_predictions = jobj.getJSONArray("predictions");
                        // Any status other than OK, or an OK with no predictions, empties the
                        // list; a ZERO_RESULTS reply, for example, leaves it blank.
                        if (status.equalsIgnoreCase("OK")) {
                            if (jarry_predictions.length() > 0) {
                                array_location.clear();
                                for (int i = 0; i < jarry_predictions.length(); i++) {

                                    JSONObject mObject = jarry_predictions.getJSONObject(i);

                                    LocationSearchPojo suggestion = new LocationSearchPojo();
                                    // Each suggestion keeps only description and place_id; the
                                    // details request later turns the id into coordinates.
                                    suggestion.setAddress(mObject.getString("description"));
                                    suggestion.setPlaceId(mObject.getString("place_id"));
                                    suggestion.setType("");
                                    array_location.add(suggestion);


                                }

                            } else {
                                array_location.clear();

                            }
                        } else {
                            array_location.clear();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.INVISIBLE);

                // A new adapter is set after every reply, whether or not parsing succeeded.
                adapter = new PlaceSearchAdapterNew(pickupwitplacesea.this, array_location);
                list_item.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onErrorListener() {
                // On failure the list is left as it was and the keyboard is closed.
                progressBar.setVisibility(View.INVISIBLE);
                CloseKeyboard(Tv_dropLocation);
            }
        });


    }

    /**
     * Loading dialog shared by LatLongRequest and postRequest_FavoriteSave; each call replaces the
     * reference with a new dialog.
     */
    android.app.Dialog dialog;

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced.
     */
    private void CloseKeyboard(EditText editText) {

        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Saves the current point as a favourite. It posts the user id, the title extra from the
     * launching intent, both coordinate strings and the address text, behind a loading dialog that
     * outside touches do not close.
     */
    private void postRequest_FavoriteSave(String Url) {
        dialog = new android.app.Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_saving));

        System.out.println("-------------Favourite Save Url----------------" + Url);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", UserID);
        hashMap.put("title", getIntent().getStringExtra("title"));
        hashMap.put("latitude", sLatitude);
        hashMap.put("longitude", sLongitude);
        hashMap.put("address", setmylocation.getText().toString().trim());

        mRequest = new ServiceRequest(pickupwitplacesea.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, hashMap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------Favourite Save Response----------------" + response);

                String Str_status = "", Str_response = "";
                try {
                    JSONObject object = new JSONObject(response);
                    Str_status = object.getString("status");
                    Str_response = object.getString("message");

                    // A status of "1" counts as success: a "com.favoriteList.refresh" broadcast
                    // goes out and a success dialog shows the server message. Any other status
                    // shows that message in an alert.
                    if (Str_status.equalsIgnoreCase("1")) {

                        Intent _Intent = new Intent();
                        _Intent.setAction("com.favoriteList.refresh");
                        sendBroadcast(_Intent);

                        final PkDialog mDialog = new PkDialog(
                                pickupwitplacesea.this);
                        mDialog.setDialogTitle(getResources().getString(
                                R.string.success));
                        mDialog.setDialogMessage(Str_response);
                        mDialog.setPositiveButton(
                                getResources().getString(R.string.ok),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();

                                        // After OK, a title of Home or Work (in any case) also
                                        // stores the address and coordinates in the session; other
                                        // titles store nothing extra.
                                        if (getIntent().getStringExtra("title").equalsIgnoreCase("Home"))
                                            session.setHomeAddress(setmylocation.getText().toString().trim(), sLatitude, sLongitude);
                                        else if (getIntent().getStringExtra("title").equalsIgnoreCase("Work"))
                                            session.setWorkAddress(setmylocation.getText().toString().trim(), sLatitude, sLongitude);

                                    }
                                });
                        mDialog.show();

                    } else {
                        Alert(getResources().getString(
                                R.string.alert_label_title), Str_response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The loading dialog closes after any reply, including one that failed to parse.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }


    /**
     * Fetches place details for a tapped suggestion behind a loading dialog. When the reply has
     * result.geometry.location, that location becomes the stored point.
     */
    private void LatLongRequest(String Url) {
        dialog = new android.app.Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.Processing));

        System.out.println("--------------LatLong url-------------------" + Url);

        mRequest = new ServiceRequest(pickupwitplacesea.this);
        mRequest.makeServiceRequest(Url, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------LatLong  reponse-------------------" + response);
                try {
                    JSONObject jobje = new JSONObject(response);
                    if (jobje.length() > 0) {
                        String status = jobje.getString("status");
                        // result is read before status, so a reply without it throws and Done
                        // stays disabled from the item click.
                        JSONObject jobject_result = jobje.getJSONObject("result");
                        if (status.equalsIgnoreCase("OK")) {
                            if (jobject_result.length() > 0) {
                                JSONObject jobject_geo = jobject_result.getJSONObject("geometry");
                                if (jobject_geo.length() > 0) {
                                    JSONObject jobject_location = jobject_geo.getJSONObject("location");
                                    if (jobject_location.length() > 0) {
                                        // getString turns JSON numbers into text (12.5 becomes
                                        // "12.5"), which parseDouble below reads back.
                                        sLatitude = jobject_location.getString("lat");
                                        sLongitude = jobject_location.getString("lng");
                                        Rl_done.setEnabled(true);

                                        googleMap.clear();

                                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude))).zoom(17).build();
                                        // This move fires mOnCameraChangeListener, which stores
                                        // the new target and starts a reverse geocode for it.
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                        // Clearing the search field fires the text watcher, so the
                                        // suggestion list is reloaded from an empty-input search.
                                        Tv_dropLocation.setText("");

                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK together with ActivityDropRequestCode is handled as a pick; any other
        // request code with RESULT_OK does nothing here.
        if (resultCode == RESULT_OK) {

            if (requestCode == ActivityDropRequestCode) {

                CloseKeyBoard();

                Place place = PlaceAutocomplete.getPlace(this, intent);
                String Str_address = "";
                // The name is prefixed unless the address already contains it. Name "City Library"
                // with address "1 Main St" gives "City Library 1 Main St", while a name already
                // inside the address yields the address alone.
                if (String.valueOf(place.getAddress()).contains(String.valueOf(place.getName()))) {
                    Str_address = "" + place.getAddress();
                } else {
                    Str_address = place.getName() + " " + place.getAddress();
                }

                sLatitude = "" + place.getLatLng().latitude;
                sLongitude = "" + place.getLatLng().longitude;

                // Done is enabled only for a non-blank address; the coordinates are stored either
                // way.
                if (Str_address != null && !"".equalsIgnoreCase(Str_address.trim())) {
                    setmylocation.setText(Str_address);
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(true);
                    Tv_done.setTextColor(getResources().getColor(R.color.white));

                } else {
                    setmylocation.setText("");
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(R.color.white_lite));

                }
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude))).zoom(17).build();
                // Moving the camera fires mOnCameraChangeListener, which stores the target again
                // and starts a reverse geocode.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }


        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // The error and cancel branches only reset isLocationType and close the keyboard; the
            // stored coordinates and address text are kept.
            PlaceAutocomplete.getStatus(this, intent);

            isLocationType = false;
            CloseKeyBoard();


        } else if (resultCode == RESULT_CANCELED) {
            // The user canceled the operation.
            isLocationType = false;
            CloseKeyBoard();
        }
    }

    private void CloseKeyBoard() {
        // Hides the keyboard only when some view has focus; with none focused it does nothing.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a square around center whose corners each lie radius times root two away, at bearing
     * 225 for south-west and 45 for north-east. A 500 metre radius puts the corners about 707
     * metres away, giving edges about 1000 metres long.
     */
    public LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }


}
