/*
 * Builds the navigation drawer rows from parallel title and icon arrays plus user data read
 * through SessionManager. Row 0 is a profile header that shows the name, phone number and picture.
 * Every later row shows its icon and title with an entry animation chosen by position, and row 3
 * also shows the wallet balance with its currency. Each getView call creates a new SessionManager,
 * reloads all ten animations and inflates a fresh row while ignoring convertView, so no row state
 * carries over between calls.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavel.R;
import com.callavel.mylibrary.widgets.RoundedImageView;
import com.callavel.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class HomeMenuListAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    /**
     * Titles indexed by position. Its length sets the row count, and entry 0 is never shown
     * because row 0 is the profile header.
     */
    String[] mTitle;
    /**
     * Icons indexed in step with mTitle. It needs at least as many entries as mTitle, or a menu
     * row indexes past its end.
     */
    int[] mIcon;
    LayoutInflater inflater;
    /**
     * Ten entry animations, reassigned on every getView. The field number counts the resource
     * down, so Ani_Show holds show_view10 and Ani_Show10 holds show_view1.
     */
    private Animation Ani_Show, Ani_Show2, Ani_Show3, Ani_Show4, Ani_Show5,
            Ani_Show6, Ani_Show7, Ani_Show8, Ani_Show9, Ani_Show10;
    public SessionManager session;
    /**
     * Holds the row most recently inflated by getView; each call replaces it.
     */
    View itemView;

    public HomeMenuListAdapter(Context context, String[] title, int[] icons) {
        this.context = context;
        mTitle = title;
        mIcon = icons;
    }

    @Override
    public int getCount() {
        // return the number of items in list
        return mTitle.length;
    }

    @Override
    public Object getItem(int position) {
        // return the title at the position
        return mTitle[position];
    }

    @Override
    public long getItemId(int position) {
        // return the item's id in the list
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        session = new SessionManager(context);

        // Load the animations for the listview items
        Ani_Show = AnimationUtils.loadAnimation(context, R.anim.show_view10);
        Ani_Show2 = AnimationUtils.loadAnimation(context, R.anim.show_view9);
        Ani_Show3 = AnimationUtils.loadAnimation(context, R.anim.show_view8);
        Ani_Show4 = AnimationUtils.loadAnimation(context, R.anim.show_view7);
        Ani_Show5 = AnimationUtils.loadAnimation(context, R.anim.show_view6);
        Ani_Show6 = AnimationUtils.loadAnimation(context, R.anim.show_view5);
        Ani_Show7 = AnimationUtils.loadAnimation(context, R.anim.show_view4);
        Ani_Show8 = AnimationUtils.loadAnimation(context, R.anim.show_view3);
        Ani_Show9 = AnimationUtils.loadAnimation(context, R.anim.show_view2);
        Ani_Show10 = AnimationUtils.loadAnimation(context, R.anim.show_view1);

        TextView txtTitle;


        ImageView imgIcon;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);

        txtTitle = (TextView) itemView.findViewById(R.id.title);

        TextView item_list_wallet_money = (TextView) itemView.findViewById(R.id.drawer_item_list_wallet_money);
        TextView mobile_number = (TextView) itemView.findViewById(R.id.profile_mobile_number);
        View line = itemView.findViewById(R.id.down_view);

        imgIcon = (ImageView) itemView.findViewById(R.id.icon);

        /* Profile data */
        TextView profileName = (TextView) itemView.findViewById(R.id.profile_name);
        RoundedImageView profileIcon = (RoundedImageView) itemView.findViewById(R.id.profile_icon);

        /* Main Layouts */
        RelativeLayout normalLayout = (RelativeLayout) itemView.findViewById(R.id.drawer_list_item_normal_layout);
        RelativeLayout profileLayout = (RelativeLayout) itemView.findViewById(R.id.drawer_list_item_profile_layout);
        View drawer_list_view = itemView.findViewById(R.id.drawer_list_view);

        // Row 0 shows the profile layout and the divider line and hides the menu layout and wallet
        // strip. Its fields come from the user-details map, where a missing key gives null.
        if (position == 0) {
            HashMap<String, String> profiledata = session.getUserDetails();
            String profileImage = profiledata.get("user_image");
            String mobileNumber = profiledata.get("phoneno");
            String countryCode = profiledata.get("countrycode");
            String username = profiledata.get("username");


            profileLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            drawer_list_view.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            try {
                profileName.setText(username);
                // Joins the country code and number with one space: "+44" and "12345" give "+44
                // 12345".
                mobile_number.setText(countryCode + " " + mobileNumber);

                // Picasso is asked to load only a non-null, non-empty path; otherwise the profile
                // icon keeps what the layout gives it.
                if (profileImage != null) {
                    if (!profileImage.equalsIgnoreCase("")) {

                        Picasso.with(context)
                                .load(String.valueOf(profileImage))
                                .placeholder(R.drawable.no_profile_image_avatar_icon)
                                .into(profileIcon);

                    }
                }
            } catch (IllegalArgumentException e) {
                // an invalid image path leaves the placeholder in place
            }
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            // Apply animation

            if (position == 1) {
                normalLayout.startAnimation(Ani_Show);
            } else if (position == 2) {

                normalLayout.startAnimation(Ani_Show2);
            } else if (position == 3) {

                normalLayout.startAnimation(Ani_Show3);
            } else if (position == 4) {
                normalLayout.startAnimation(Ani_Show4);
            } else if (position == 5) {

                normalLayout.startAnimation(Ani_Show5);
            } else if (position == 6) {
                normalLayout.startAnimation(Ani_Show6);
            } else if (position == 7) {
                normalLayout.startAnimation(Ani_Show7);
            } else if (position == 8) {
                normalLayout.startAnimation(Ani_Show8);
            } else if (position == 9) {
                normalLayout.startAnimation(Ani_Show9);
            } else {
                normalLayout.startAnimation(Ani_Show10);
            }
            // Only row 3 shows the drawer_list_view strip and the wallet amount; every other menu
            // row hides both.
            if (position == 3) {
                drawer_list_view.setVisibility(View.VISIBLE);
                item_list_wallet_money.setVisibility(View.VISIBLE);
            } else {
                drawer_list_view.setVisibility(View.GONE);
                item_list_wallet_money.setVisibility(View.GONE);
            }

            profileLayout.setVisibility(View.GONE);
            // The wallet text is set on every menu row but is visible only on row 3. It is the
            // session currency, a space and the stored amount, so "$" and "120" give "$ 120", and
            // a missing amount concatenates as the word null.
            HashMap<String, String> walletAmountHashMap = session.getWalletAmount();
            String walletAmount = walletAmountHashMap.get("walletAmount");
            imgIcon.setImageResource(mIcon[position]);
            txtTitle.setText(mTitle[position]);
            item_list_wallet_money.setText(session.getcurrency() + " " + walletAmount);
        }

        return itemView;
    }
}
