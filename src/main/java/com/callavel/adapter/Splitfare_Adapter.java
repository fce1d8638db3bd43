/*
 * Lists the people invited to split a fare and lets the user cancel invites that are still
 * pending. Each row shows a name, photo and status, and Pending rows get a blue status and a close
 * icon. Tapping the icon or the layout around it opens a yes/no dialog. Confirming posts the
 * split, ride and user ids to the server, and on a status of "1" the invite is removed from the
 * backing list and the list redraws. The server's text is then shown in a second dialog, while the
 * row's spinner marks the request as in flight.
 */
package com.callavel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.callavel.CallBack.Split_fare;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.mylibrary.widgets.CircularImageView;
import com.callavel.pojo.Splitfare;
import com.callavel.utils.ImageLoader;
import com.callavel.utils.SessionManager;
import com.callavel.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Splitfare_Adapter extends BaseAdapter {

    /**
     * Created once in the constructor; it supplies the user id sent with each cancel request.
     */
    SessionManager sessionManager;
    /**
     * Backing list owned by the caller; a successful cancel removes an item from it, so the
     * caller's list shrinks too.
     */
    private ArrayList<Splitfare> data;
    private LayoutInflater mInflater;
    public Split_fare splitfare;
    private ServiceRequest mRequest;
    private Dialog dialog;
    private Activity context;

    private ImageLoader imageLoader;

    public Splitfare_Adapter(Activity context, ArrayList<Splitfare> data) {
        this.context = context;
        sessionManager=new SessionManager(context);
        mInflater = LayoutInflater.from(this.context);
        this.data = data;
        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        private TextView name;
        private TextView status;
        private CircularImageView iv_person;
        private ImageView iv_close;
        private RelativeLayout close_layout;
        private SpinKitView spin_kit;



    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.splitfare_custom_adapter, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_person = (CircularImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.close_layout = (RelativeLayout) convertView.findViewById(R.id.close_layout);
            holder.spin_kit = (SpinKitView) convertView.findViewById(R.id.spin_kit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        holder.name.setText(data.get(position).getName());
        // Any status other than a case-insensitive "Pending" counts as settled: the text turns
        // green and the close icon is made INVISIBLE, which keeps its space so the row layout does
        // not shift.
        if (data.get(position).getSplit_cost_status().equalsIgnoreCase("Pending")){
            holder.status.setTextColor(context.getResources().getColor(R.color.ripple_blue_color));
            holder.iv_close.setVisibility(View.VISIBLE);
        }
        else {
            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen_color));
            holder.iv_close.setVisibility(View.INVISIBLE);
        }
        holder.status.setText(data.get(position).getSplit_cost_status());
        Utils.loadImage(context,data.get(position).getImage(),holder.iv_person);
        // The icon and the layout around it open the same confirmation, passing this row's
        // position and its spinner.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Alert(context.getResources().getString(R.string.alert),context.getResources().getString(R.string.Cancel),position,holder.spin_kit);
            }
        });
        holder.close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert(context.getResources().getString(R.string.alert),context.getResources().getString(R.string.Cancel),position,holder.spin_kit);
            }
        });
        return convertView;
    }

    /**
     * Shows a yes/no dialog; only yes starts the cancel request, and both buttons dismiss it.
     */
    private void Alert(String title, String message, int position, SpinKitView spin_kit) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(context.getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at the moment yes is tapped, using the position captured
                // when the row was bound.
                Cancel_pending_splitfare("https://service.example/v1/api/splitcost/delete",data.get(position),position,spin_kit);
                mDialog.dismiss();

            }
        });
        mDialog.setNegativeButton(context.getResources().getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void Cancel_pending_splitfare(String strRequesturl, Splitfare pojo, final int position,SpinKitView spin_kit) {
        System.out.println("-------------Splash App Information Url----------------" + strRequesturl);
        // The row's spinner stays visible until the server answers or the request fails; both
        // paths hide it again.
        spin_kit.setVisibility(View.VISIBLE);
        String UserId = sessionManager.getUserDetails().get("userid");
        // Form fields for the POST: the split entry's id, its ride id and the logged-in user's id
        // from the session.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("split_id", pojo.getId());
        request.put("ride_id", pojo.getRide_id());
        request.put("user_id", UserId);
        // A new ServiceRequest is made on each call; the field keeps only the latest one.
        mRequest = new ServiceRequest(context);
        mRequest.makeServiceRequest(strRequesturl, Request.Method.POST, request, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------SplashPage appinfo----------------" + response);
                try {
                    JSONObject mainJson = new JSONObject(response);
                    // getString throws if status or response is missing; the catch below then only
                    // prints the error, so no dialog appears.
                    String status = mainJson.getString("status");

                    // Only a status of "1" counts as success; any other value shows the server's
                    // response text as an error and leaves the list unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        // The cancelled invite itself is removed (its row may have moved since the
                        // tap) before notifyDataSetChanged, so the list redraws without it.
                        data.remove(pojo);
                        Splitfare_Adapter.this.notifyDataSetChanged();
                        AlertSplitfare("SUCCESS",mainJson.getString("response"));
                    } else {
                        AlertSplitfare("ERROR",mainJson.getString("response"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the spinner hides even when the response is not
                // valid JSON.
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                // A failed request hides the spinner but shows no dialog, so the invite simply
                // stays in the list.
                spin_kit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the server's message with a single OK button; any exception while building or showing
     * the dialog is printed and swallowed, so the response callback still reaches the line that
     * hides the spinner.
     */
    private void AlertSplitfare(String title, String message) {
        try {
            final PkDialog mDialog = new PkDialog(context);
            mDialog.setDialogTitle(title);
            mDialog.setDialogMessage(message);
            mDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public int getViewTypeCount() {
        // One view type, so the tag cast on a recycled view always finds this class's ViewHolder.
        return 1;
    }

}
