/*
 * Binds a list of drop stops to rows that show each stop's location and a delete control, and
 * posts a stop-deletion request when that control is tapped. getView fills each row through a
 * ViewHolder cached in the view's tag. The click handler passes the row's stop code to Delete_Stop
 * along with the ride id given to the constructor. Delete_Stop shows a loading dialog and POSTs
 * ride, user and stop codes through ServiceRequest. A reply with status "1" opens a success dialog
 * whose OK button broadcasts a refresh action, and any other status opens a plain alert. The
 * session manager that Delete_Stop reads the user id from is created in getView only when a row is
 * first inflated, so it exists before any delete control can be tapped.
 */
package com.callavel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.MultipleDropPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiListViewAdapter extends BaseAdapter {
    /**
     * Caches the row's looked-up views so a recycled row skips the findViewById calls.
     */
    public class ViewHolder {
        private TextView address;
        private ImageView car_type_image;

        private RelativeLayout cross1;
    }

    private Context context;
    private LayoutInflater mInflater;


    private String rideID = "";
    private ArrayList<MultipleDropPojo> data;
    private SessionManager session;

     /**
      * Both fields are replaced on every delete tap, so the response callbacks dismiss whichever
      * loading dialog the field holds when they run.
      */
     private ServiceRequest stripRequest;
    private Dialog dialog;

    public MultiListViewAdapter(Context context, ArrayList<MultipleDropPojo> data, String rideID) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.rideID = rideID;
    }

    /**
     * The list is kept by reference, so the count follows the caller's list once
     * notifyDataSetChanged is called.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself as an Integer, not the MultipleDropPojo at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a freshly inflated row builds a holder; a recycled view already carries one in its
        // tag.
        if (view == null) {
            session = new SessionManager(context);

            view = mInflater.inflate(R.layout.myride_detail_track_listview, parent, false);
            holder = new ViewHolder();
            holder.address = (TextView) view.findViewById(R.id.book_navigation_destination_address_search_address1);
            holder.cross1 = (RelativeLayout) view.findViewById(R.id.cross1);
            view.setTag(holder);

        } else {
            holder = (MultiListViewAdapter.ViewHolder) view.getTag();

        }
        System.out.println("******alex****address**data.get(position).getStatus()********" + data.get(position).getStatus());
        // The delete button is only shown for stops without a status
        if (data.get(position).getStatus().equalsIgnoreCase("")) {
            holder.cross1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the control's layout space, unlike GONE.
            holder.cross1.setVisibility(View.INVISIBLE);
        }
        holder.address.setText(data.get(position).getLocation());
        System.out.println("******alex****address**data.get(position).getLocation()********" + data.get(position).getLocation());
        // A new listener replaces the recycled view's old one on every bind, so the captured
        // position always belongs to the row now shown.
        holder.cross1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stop code is read from the list at tap time, so it is taken from whatever
                // entry holds that position then.
                String stop_code = data.get(position).getStopcode();
                Delete_Stop("https://api.example/v1/api/location/stops/delete", stop_code);

            }
        });
        return view;
    }

    private void Delete_Stop(String url, String stop_code) {
        dialog = new Dialog(context);
        dialog.getWindow();

        // Android requires window features to be requested before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView text = (TextView) dialog.findViewById(R.id.custom_loading_textview);

        text.setText(context.getResources().getString(R.string.action_loading));
        HashMap<String, String> stripeParams = new HashMap<String, String>();

        // The user id comes from the session's detail map; session is set in getView.
        String userid = session.getUserDetails().get("userid");
        stripeParams.put("ride_id", rideID);
        stripeParams.put("user_id", userid);

        stripeParams.put("stop_code", stop_code);


        System.out.println("========Delete_Stop URl=========" + url);
        System.out.println("=======Delete_Stop Params===========" + stripeParams);


        stripRequest = new ServiceRequest(context);
        stripRequest.makeServiceRequest(url, Request.Method.POST, stripeParams, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {

                System.out.println("=========Add or Change Card Response===========" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    // If either key is missing, getString throws and the catch below runs, which
                    // leaves the loading dialog showing.
                    String status = object.getString("status");
                    String sresponse = object.getString("response");

                    // The status is compared as text, so "1" means success and anything else, such
                    // as "0", shows the server's response text as an alert.
                    if (status.equalsIgnoreCase("1")) {
                        dialog.dismiss();
                        Alert2(context.getResources().getString(R.string.success), sresponse);
                        System.out.println("****alex***success**Sresponse**" + sresponse);
                    } else {
                        dialog.dismiss();
                        System.out.println("*****alex**sorry****Sresponse****" + sresponse);
                        Alert(context.getResources().getString(R.string.alert_label_title), sresponse);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorListener() {
                // On a request error the loading dialog closes and no message is shown.
                dialog.dismiss();

            }
        });

    }

    /**
     * Shows a titled message whose OK button only closes it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Same as Alert, except OK also broadcasts a refresh before closing.
     */
    private void Alert2(String title, String alert) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(context.getResources().getString(R.string.action_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("*********alex*******");
                // Ask the ride tracking screen to refresh itself
                Intent i = new Intent();
                // Only receivers registered with an IntentFilter for this exact action string get
                // the broadcast.
                i.setAction("com.package.ACTION_CLASS_TrackYourRide_foreground_REFRESH_page");
                context.sendBroadcast(i);
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }
}
