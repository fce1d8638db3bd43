/*
 * Lets the user choose a point on a map and save it as a named favourite location. The address in
 * setmylocation comes from reverse geocoding (of the GPS fix when the map loads, and of the map
 * centre after each camera change), from a typed Places autocomplete search whose picked
 * prediction is resolved to coordinates, or from a Places autocomplete activity result. Each of
 * these writes the shared string fields sLatitude and sLongitude and toggles Rl_done, which is
 * disabled while a lookup is still pending. Pressing Done posts the user id, the starting intent's
 * "title" extra, the coordinates and the address to the favourites endpoint. On success it may
 * store Home or Work in the session, then returns the location to the caller and finishes.
 */
package com.callavel.app;

import android.app.Activity;
import android.app.Dialog;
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
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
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

/**
 * Reads a "title" extra from its starting intent; that value is sent with the save and decides
 * whether the session's Home or Work address is also updated.
 */
public class AddPickupLocation extends AppCompatActivity {
    private CardView Rl_back;
    ImageView close;
    RelativeLayout Rl_selectDrop;
    RelativeLayout Rl_done;
    private TextView setmylocation;
   private EditText Tv_dropLocation;
    private TextView Tv_done;
    LinearLayout selectedlay;
    ProgressBar progressBar;
    private ConnectionDetector cd;
    private GPSTracker gps;
    private SessionManager session, sessionManager;
    /**
     * Read from the session's "userid" entry in initialize and sent as user_id when saving.
     */
    private String UserID = "";
    /**
     * Places API key read from the session; it is put into the autocomplete and place-details
     * URLs.
     */
    private String google_Api = "";
    private Boolean isInternetPresent = false;
    /**
     * Coordinates of the current selection, kept as strings because they go straight into URLs,
     * request params and result extras; empty until GPS, a camera change, place details or an
     * autocomplete result sets them.
     */
    private String sLatitude = "", sLongitude = "";
    private double Recent_lat = 0.0, Recent_long = 0.0;
    private GoogleMap googleMap;
    /**
     * Holds the most recent request of any kind, so afterTextChanged can cancel an in-flight
     * search before sending the next one.
     */
    private ServiceRequest mRequest;
    Dialog dialog;


    /**
     * Request code for the Places autocomplete activity; onActivityResult only reads a place when
     * the result carries this code.
     */
    public static final int ActivityDropRequestCode = 6000;
    /**
     * Passed to the Play services error dialog so a recovery result would come back with this
     * code.
     */
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;

    /**
     * When true, the camera listener uses the stored sLatitude/sLongitude instead of the camera
     * target; callBack and the error and cancel results of the autocomplete activity reset it to
     * false.
     */
    private boolean isLocationType = false;
    PlaceSearchAdapterNew adapter;
    /**
     * Backs the search list; CitySearchRequest refills it in place, and callBack only writes the
     * geocoded address while it is empty.
     */
    ArrayList<LocationSearchPojo> array_location = new ArrayList<>();
    private ListView list_item;

    /**
     * Stays false until callBack's first non-blank address, so that first camera-driven geocode
     * does not overwrite setmylocation; later ones may.
     */
    private boolean initial_hit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pickup_location);

        initialize();
        initializeMap();
        // Saving is skipped when the shown address is blank, so a failed or empty geocode cannot
        // be stored.
        Rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setmylocation.getText().toString() != null && !"".equalsIgnoreCase(setmylocation.getText().toString().trim())) {
                    String url = "https://api.example/v1/api/favourite/location/add";
                    postRequest_FavoriteSave(url);
                }
            }
        });
        // Picking a prediction replaces the address text and then resolves its place id to
        // coordinates.
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The prediction text is shown at once. The coordinates come later from the
                // place-details call, which moves the camera there; Done waits for them.
                LocationSearchPojo item = array_location.get(position);
                setmylocation.setText(item.getAddress());
                Rl_done.setEnabled(false);
                // The details response is read by LatLongRequest, which takes
                // result.geometry.location from it.
                String url = "https://maps.googleapis.com/maps/api/place/details/json?key=" +
                        google_Api + "" + "&placeid=" + item.getPlaceId();
                LatLongRequest(url);
            }
        });
        // Finishes with a fade and sets no result, so the caller receives RESULT_CANCELED.
        Rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPickupLocation.this.onBackPressed();
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        Tv_dropLocation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show the clear button only while there is text to clear
                if (count == 0) {
                    close.setVisibility(View.INVISIBLE);
                    selectedlay.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.VISIBLE);
                    selectedlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Connectivity is checked again on every edit; when offline no search is sent and
                // the list keeps its previous predictions.
                cd = new ConnectionDetector(AddPickupLocation.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Cancelling the earlier request keeps a slow, stale response from refilling
                    // the list after a newer query.
                    if (mRequest != null) {
                        mRequest.cancelRequest();
                    }
                    // Input is lowercased, stripped of '%' and spaces become %20: "Main St"
                    // becomes "main%20st"; other characters go into the URL unchanged.
                    String input = Tv_dropLocation.getText().toString().toLowerCase();
                    String replace_str = input.replace("%", "");
                    String replace = replace_str.replace(" ", "%20");
                    // Results are biased to a 30 km radius around the last known coordinates.
                    String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" +
                            "key=" + google_Api + "&input=" + replace.trim() + "&radius=30000&location="
                            + sLatitude + "," + sLongitude;
                    CitySearchRequest(url);
                }
            }
        });
    }

    /**
     * Loads the session values and binds views; it must run before the listeners in onCreate are
     * attached, since they use these fields.
     */
    private void initialize() {
        session = new SessionManager(AddPickupLocation.this);
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("userid");
        HashMap<String, String> google_key = session.getPlace_search_api();
        google_Api = google_key.get("place_search_api");
        cd = new ConnectionDetector(AddPickupLocation.this);
        isInternetPresent = cd.isConnectingToInternet();
        gps = new GPSTracker(AddPickupLocation.this);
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
        // Clearing the box fires the TextWatcher, which hides this button, shows selectedlay and,
        // when online, sends a new search for the empty input.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Tv_dropLocation.setText("");
            }
        });
    }

    private void initializeMap() {
        // The map arrives asynchronously; until loadMap runs, googleMap is null and the camera
        // listener is not registered.
        if (googleMap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.drop_location_select_view_map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadMap(googleMap);
}
            });
        }
    }

    /**
     * Styles the map, leaves rotate and zoom gestures on, centres on the GPS fix at zoom 17 when
     * one is available and attaches the camera listener that drives reverse geocoding.
     */
    public void loadMap(GoogleMap googleMap) {
        this.googleMap = googleMap;

      googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.mapstyle));

        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.setMyLocationEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);

        // Without a usable fix sLatitude and sLongitude stay empty and an alert asks the user to
        // enable GPS; the map keeps its default view.
        if (gps.canGetLocation() && gps.isgpsenabled()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            sLatitude = gps.getLatitude() + "";
            sLongitude = gps.getLongitude() + "";

            // The GPS fix is geocoded once with callBackMultiStop, which only writes the address
            // text and leaves Done as it is.
            new GeocoderHelper().fetchCityName(getApplicationContext(),
                    Double.parseDouble(sLatitude),
                    Double.parseDouble(sLongitude), callBackMultiStop);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude)).zoom(17)
                    .build();
            AddPickupLocation.this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Alert(getResources().getString(R.string.Sorry), getResources().getString(R.string.alert_gpsEnable));
        }
        // The camera listener, and with it every later address lookup, is attached only when
        // CheckPlayService returns true.
        if (CheckPlayService()) {
            googleMap.setOnCameraChangeListener(mOnCameraChangeListener);
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes the tap, so the map's default marker behaviour (info
                    // window, recentring) does not run.
                    marker.getTitle();
                    return true;
                }
            });
        } else {
            Toast.makeText(AddPickupLocation.this, getResources().getString(R.string.installgoogleplayservices), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the geocode of the GPS fix from loadMap; errors are ignored and the address text
     * stays unchanged.
     */
    CallBack callBackMultiStop = new CallBack() {

        @Override
        public void onError(String message) {
        }

        @Override
        public void onComplete(String message) {

            try {
                setmylocation.setText(message);



            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };


    /**
     * Runs after each camera change; it disables Done and starts a reverse geocode of the new
     * position, so Done becomes usable only after callBack reports an address.
     */
    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition position) {

            double Latitude, Longitude;

            // isLocationType chooses between the camera target and the stored string coordinates,
            // which must then be parseable or parseDouble throws.
            if (isLocationType == false) {
                Latitude = position.target.latitude;
                Longitude = position.target.longitude;
            } else {
                Latitude = Double.parseDouble(sLatitude);
                Longitude = Double.parseDouble(sLongitude);
            }

            cd = new ConnectionDetector(AddPickupLocation.this);
            isInternetPresent = cd.isConnectingToInternet();

            Log.e("camerachange lat-->", "" + Latitude);
            Log.e("on_camera_change lon-->", "" + Longitude);

            if (googleMap != null) {
                // Clearing removes every marker and shape on the map each time the camera changes.
                googleMap.clear();
                if (isInternetPresent) {

                    Rl_done.setVisibility(View.VISIBLE);
                    // Done is disabled and dimmed before the lookup so an address that no longer
                    // matches the centre cannot be saved.
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(
                            R.color.white_lite));

                    sLatitude = String.valueOf(Latitude);
                    sLongitude = String.valueOf(Longitude);

                    // Coordinates are stored before the task runs, so a save posts the camera
                    // position even while its address is still being looked up.
                    new Map_movingTask(Latitude, Longitude).execute();
                } else {
                    Alert(getResources().getString(R.string.Sorry), getResources().getString(R.string.No_internet_connection_found));
                }
            }


        }
    };

    /**
     * Shows a PkDialog with one OK button that only dismisses it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(AddPickupLocation.this);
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
     * Reverse geocodes one position off the main thread; the callBack passed along receives the
     * address and enables or disables Done.
     */
    private class Map_movingTask extends AsyncTask<String, Void, String> {
        String response = "";
        /**
         * Copied in the constructor so a later camera move cannot change which position this task
         * looks up.
         */
        private double dLatitude = 0.0, dLongitude = 0.0;

        Map_movingTask(double latitude, double longitude) {
            dLatitude = latitude;
            dLongitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            // The returned string becomes the task result, but onPostExecute ignores it; the
            // outcome is applied through callBack.
            return new GeocoderHelper().fetchCityName(AddPickupLocation.this, dLatitude, dLongitude, callBack);

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Returns false only when the Play services status is a user-recoverable error, after asking
     * for the error dialog; success and any other status return true.
     */
    private boolean CheckPlayService() {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(AddPickupLocation.this);
        if (GooglePlayServicesUtil.isUserRecoverableError(checkGooglePlayServices)) {
            showGooglePlayServicesAvailabilityErrorDialog(checkGooglePlayServices);
            return false;
        }
        return true;
    }

    /**
     * Runs on the UI thread so it may be called from any thread; when the library has no dialog
     * for the status code, a toast is shown.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                        connectionStatusCode, AddPickupLocation.this,
                        REQUEST_CODE_RECOVER_PLAY_SERVICES);
                if (dialog == null) {
                    Toast.makeText(AddPickupLocation.this, getResources().getString(R.string.icompatablegoogleplayservices), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Applies the result of a camera-driven reverse geocode to the address text and the Done
     * button.
     */
    CallBack callBack = new CallBack() {

        @Override
        public void onError(String message) {
            // On failure Done stays visible but disabled and dimmed; the progress bar is not
            // hidden here.
            Rl_done.setEnabled(false);
            Tv_done.setTextColor(getResources().getColor(
                    R.color.white_lite));
            Rl_done.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete(String message) {
            progressBar.setVisibility(View.INVISIBLE);
            // Only a non-blank address enables Done; blank or null clears the text and keeps Done
            // disabled.
            if (message != null
                    && !"".equalsIgnoreCase(message.trim())) {
                if (!isLocationType) {
                    // The text is overwritten only after the first hit and while no search
                    // predictions are listed, so an address picked from the list is kept when its
                    // camera move geocodes.
                    if(initial_hit && array_location.isEmpty()){
                    setmylocation.setText(message);
                    setmylocation.setSelectAllOnFocus(true);
                   }
                    initial_hit = true;
                }
                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(true);
                Tv_done.setTextColor(getResources().getColor(R.color.white));
                // Reset in both branches, so the stored-coordinate mode lasts for one lookup at
                // most.
                isLocationType = false;
            } else {
                setmylocation.setText("");
                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(false);
                Tv_done.setTextColor(getResources().getColor(
                        R.color.white_lite));
                isLocationType = false;
            }
        }
    };


    /**
     * Fetches Places autocomplete predictions and rebuilds the list from them.
     */
    private void CitySearchRequest(String url) {
        progressBar.setVisibility(View.VISIBLE);

        System.out.println("--------------Search city url-------------------" + url);

        mRequest = new ServiceRequest(AddPickupLocation.this);
        mRequest.makeServiceRequest(url, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------Search city  reponse-------------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.length() > 0) {
                        String status = object.getString("status");
                        // The predictions array is read before the status is checked, so a
                        // response without it throws JSONException and leaves the previous list in
                        // place.
                        JSONArray jsonArray = object.getJSONArray("predictions");
                        // Any status other than OK, such as ZERO_RESULTS, or an empty predictions
                        // array clears the list.
                        if (status.equalsIgnoreCase("OK")) {
                            if (jsonArray.length() > 0) {
                                array_location.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json_object = jsonArray.getJSONObject(i);
                                    LocationSearchPojo Tempitem = new LocationSearchPojo();
                                    Tempitem.setAddress(json_object.getString("description"));
                                    Tempitem.setPlaceId(json_object.getString("place_id"));
                                    Tempitem.setType("");
                                    array_location.add(Tempitem);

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
                // A new adapter is built on every response, including failed parses, so the list
                // always shows the current array_location.
                adapter = new PlaceSearchAdapterNew(AddPickupLocation.this, array_location);
                list_item.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorListener() {
                // On a network error the list keeps its old items and the keyboard is hidden.
                progressBar.setVisibility(View.INVISIBLE);
                CloseKeyboard(Tv_dropLocation);
            }
        });
    }

    /**
     * Hides the keyboard using the given field's window token; HIDE_NOT_ALWAYS leaves it open when
     * the user opened it explicitly.
     */
    private void CloseKeyboard(EditText mEdittext) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(AddPickupLocation.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdittext.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the current selection to the favourites endpoint behind a non-cancelable loading
     * dialog.
     */
    private void postRequest_FavoriteSave(String Url) {

        dialog = new Dialog(AddPickupLocation.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------Favourite Save Url----------------" + Url);

        // Address, user id and title are sent as strings; the coordinates are whatever sLatitude
        // and sLongitude hold at the moment Done is pressed.
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", UserID);
        jsonParams.put("title", getIntent().getStringExtra("title"));
        jsonParams.put("latitude", sLatitude);
        jsonParams.put("longitude", sLongitude);
        jsonParams.put("address", setmylocation.getText().toString().trim());

        mRequest = new ServiceRequest(AddPickupLocation.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------Favourite Save Response----------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String message_str = object.getString("message");
                    // A status of "1" means saved; any other status shows the server's message in
                    // an alert and keeps the activity open.
                    if (status.equalsIgnoreCase("1")) {

                        Intent intObj = new Intent();
                        intObj.setAction("com.favoriteList.refresh");
                        // Broadcasts the action "com.favoriteList.refresh" so receivers listening
                        // for it can reload their favourites.
                        sendBroadcast(intObj);

                        final PkDialog mDialog = new PkDialog(AddPickupLocation.this);
                        mDialog.setDialogTitle(getResources().getString(R.string.success));
                        mDialog.setDialogMessage(message_str);
                        mDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                // Home and Work titles (case-insensitive) are also stored in the
                                // session; other titles are only saved on the server.
                                if (getIntent().getStringExtra("title").equalsIgnoreCase("Home")) {
                                    session.setHomeAddress(setmylocation.getText().toString().trim(),
                                            sLatitude, sLongitude);
                                } else if (getIntent().getStringExtra("title").equalsIgnoreCase("Work")) {
                                    session.setWorkAddress(setmylocation.getText().toString().trim(),
                                            sLatitude, sLongitude);
                                }
                                // Returns lat, lng, address and title to the caller with
                                // RESULT_OK, then finishes.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("lat", sLatitude);
                                returnIntent.putExtra("lng", sLongitude);
                                returnIntent.putExtra("address", setmylocation.getText().toString().trim());
                                returnIntent.putExtra("title", getIntent().getStringExtra("title"));
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                            }
                        });
                        mDialog.show();
                    } else {
                        Alert(getResources().getString(R.string.alert_label_title), message_str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed after success, a failure status or a JSON parse
                // error alike.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }


    /**
     * Resolves a place id to coordinates behind a loading dialog and moves the map there.
     */
    private void LatLongRequest(String url) {

        dialog = new Dialog(AddPickupLocation.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.Processing));
        System.out.println("--------------LatLong url-------------------" + url);

        mRequest = new ServiceRequest(AddPickupLocation.this);
        mRequest.makeServiceRequest(url, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------LatLong  reponse-------------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.length() > 0) {
                        String status = object.getString("status");
                        // The result object is read before the status check, so a response without
                        // it throws and nothing changes besides closing the dialog.
                        JSONObject obj_result = object.getJSONObject("result");
                        if (status.equalsIgnoreCase("OK")) {
                            if (obj_result.length() > 0) {
                                JSONObject geo_object = obj_result.getJSONObject("geometry");
                                if (geo_object.length() > 0) {
                                    JSONObject loca_object = geo_object.getJSONObject("location");
                                    if (loca_object.length() > 0) {
                                        // Coordinates are kept exactly as the response's strings
                                        // and then parsed for the camera.
                                        sLatitude = loca_object.getString("lat");
                                        sLongitude = loca_object.getString("lng");
                                        Rl_done.setEnabled(true);
                                        // moveCamera also fires mOnCameraChangeListener, which
                                        // disables Done again until the new centre has been
                                        // geocoded.
                                        googleMap.clear();
                                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                                .target(new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude))).zoom(17)
                                                .build();
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                        // Clearing the search box fires the TextWatcher, which
                                        // shows selectedlay and, when online, sends a search for
                                        // the empty input.
                                        Tv_dropLocation.setText("");
                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the dialog in every path, including statuses other than OK and missing
                // keys.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Places autocomplete activity: an OK result with ActivityDropRequestCode sets
        // the address and moves the map; RESULT_ERROR and RESULT_CANCELED only reset
        // isLocationType and hide the keyboard.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ActivityDropRequestCode) {
                CloseKeyBoard();
                String completePlace = "";
                Place place = PlaceAutocomplete.getPlace(this, data);
                // The place name is prefixed only when the address does not already contain it:
                // name "Station" and address "North Rd" give "Station North Rd", but address
                // "Station, North Rd" is used as is.
                if (String.valueOf(place.getAddress()).contains(String.valueOf(place.getName()))) {
                    completePlace = completePlace + place.getAddress();
                } else {
                    completePlace = completePlace + place.getName() + " " + place.getAddress();
                }
                // Coordinates are set before the address check, so even a blank address moves the
                // map to the place.
                sLatitude = place.getLatLng().latitude + "";
                sLongitude = place.getLatLng().longitude + "";

                // Done is enabled only for a non-blank address, otherwise cleared and dimmed,
                // matching the rule callBack applies.
                if (completePlace != null && !completePlace.equalsIgnoreCase("")
                        && !"".equalsIgnoreCase(completePlace.trim())) {
                    setmylocation.setText(completePlace);
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(true);
                    Tv_done.setTextColor(getResources().getColor(R.color.white));
                } else {
                    setmylocation.setText("");
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(
                            R.color.white_lite));
                }

                // This camera move also triggers the camera listener, which disables Done until
                // its geocode finishes.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(sLatitude),
                                Double.parseDouble(sLongitude))).zoom(17)
                        .build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // The status is fetched but not used; the error branch only resets state.
            PlaceAutocomplete.getStatus(this, data);
            isLocationType = false;
            CloseKeyBoard();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            isLocationType = false;
            CloseKeyBoard();
        }
    }

    /**
     * Hides the keyboard for whichever view currently has focus; nothing happens when no view has
     * focus.
     */
    private void CloseKeyBoard() {
        View view = AddPickupLocation.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(AddPickupLocation.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the full-screen Places autocomplete, biased to a 50 km square around the given point;
     * the result comes back through onActivityResult with ActivityDropRequestCode.
     */
    private void openAutocompleteActivity(double latitude,
                                          double longitude) {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder
                    (PlaceAutocomplete.MODE_FULLSCREEN).
                            setBoundsBias(toBounds(new LatLng(latitude,
                            longitude), 50000.0)).build(AddPickupLocation.this);
            startActivityForResult(intent, ActivityDropRequestCode);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play services failure shows the library's fix-up dialog; a missing one
            // shows a toast with the error text.
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

            Dialog errordialog = apiAvailability.getErrorDialog(AddPickupLocation.this, e.getConnectionStatusCode(), 0);
            errordialog.show();

        } catch (GooglePlayServicesNotAvailableException e) {
            String errorstring = GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(AddPickupLocation.this, getResources().getString(R.string.googleplaynotavailable) + errorstring, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a square whose corners lie r√2 from the centre at bearings 225° (south-west) and 45°
     * (north-east), giving sides of 2r: for 50000 m each corner is about 70711 m away and the box
     * is about 100 km wide.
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
