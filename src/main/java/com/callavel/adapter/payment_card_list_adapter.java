/*
 * Backs a list of payment methods read from a server response, where each row shows the method's
 * brand image, its title, a marker for the default method and, for the wallet entry, its balance.
 * Every row is read straight from the paymenttypes object passed in, so the list size follows its
 * response list. The pagemove string picks which method types stay visible, and drawing the
 * default row also stores its image in the session.
 */
package com.callavel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callavel.R;
import com.callavel.mylibrary.dialog.PkDialog;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.paymenttypes;
import com.callavel.utils.SessionManager;

public class payment_card_list_adapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private paymenttypes payment_methods;
    private ServiceRequest mrequest;
    private SessionManager session;
    private ServiceRequest makeDefaultRequest;
    private ServiceRequest deieteCardRequest;
    private String default_set = "0";
    String primary = "";
    boolean isCardSelected = false;

    private Dialog dialog;
    private String pagemove = "";

    /**
     * pagemove is compared in getView, so it must not be null; values other than cabilymoney,
     * splitfare or onride_cancel never change a row's visibility.
     */
    public payment_card_list_adapter(Context c, paymenttypes payment_methods, String pagemove) {
        context = c;
        mInflater = LayoutInflater.from(context);
        this.payment_methods = payment_methods;
        this.pagemove = pagemove;

    }

    @Override
    public int getCount() {
        // Both getResponse() and its method list must be non-null before the list is shown.
        return payment_methods.getResponse().getPayment_methods().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the payment method; callers look the entry up in payment_methods
        // by this position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new SessionManager is built on every row render and is used only to store the default
        // method's image.
        session = new SessionManager(context);

        // Only new rows are inflated and searched for child views; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_card_design, parent, false);
            holder = new ViewHolder();
            holder.relative1_card = convertView.findViewById(R.id.main_view);
            holder.Tv_card_number = convertView.findViewById(R.id.card_no_resp);
            holder.Iv_default = convertView.findViewById(R.id.default_card);
            holder.Iv_brand = convertView.findViewById(R.id.card_brand_img1);
            holder.Tv_wallet_amount = convertView.findViewById(R.id.wallet_amount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(payment_methods.getResponse().getPayment_methods().get(position).getImage()).into(holder.Iv_brand);
        holder.Tv_card_number.setText(payment_methods.getResponse().getPayment_methods().get(position).
                getPayment_title());


        // The match ignores case, so "yes" also marks the default. Each render of a default row
        // writes its image to the session, so if several rows are default the last one drawn wins.
        if (payment_methods.getResponse().getPayment_methods().get(position).getIs_default().equalsIgnoreCase("Yes")) {
            session.setpaymenticon(payment_methods.getResponse().getPayment_methods().get(position).getImage());
            holder.Iv_default.setVisibility(View.VISIBLE);
        } else {
            holder.Iv_default.setVisibility(View.INVISIBLE);
        }
        // The wallet row shows currency code, a space, then the amount, e.g. "USD 12.50"; other
        // rows use GONE so the text takes no space.
        if (payment_methods.getResponse().getPayment_methods().get(position).getPay_code().equalsIgnoreCase("wallet")) {
            holder.Tv_wallet_amount.setVisibility(View.VISIBLE);
            holder.Tv_wallet_amount.setText(payment_methods.getResponse().
                    getCurrency_code() + " " + payment_methods.getResponse().getWallet_amount());
        } else {
            holder.Tv_wallet_amount.setVisibility(View.GONE);
        }


        // This page keeps only card-type rows visible and collapses cash and wallet rows.
        if (pagemove.equalsIgnoreCase("cabilymoney")) {
            if (payment_methods.getResponse().getPayment_methods().get(position).
                    getType().toLowerCase().equalsIgnoreCase("cash")) {
                holder.relative1_card.setVisibility(View.GONE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("wallet")) {
                holder.relative1_card.setVisibility(View.GONE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("card")) {
                holder.relative1_card.setVisibility(View.VISIBLE);
            }
        }


        // Split fare follows the same rule: cards shown, cash and wallet hidden.
        if (pagemove.equalsIgnoreCase("splitfare")) {
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("cash")) {
                holder.relative1_card.setVisibility(View.GONE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("wallet")) {
                holder.relative1_card.setVisibility(View.GONE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("card")) {
                holder.relative1_card.setVisibility(View.VISIBLE);
            }
        }

        // On ride cancellation the wallet is offered along with cards, and only cash is hidden.
        if (pagemove.equalsIgnoreCase("onride_cancel")) {
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("cash")) {
                holder.relative1_card.setVisibility(View.GONE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("wallet")) {
                holder.relative1_card.setVisibility(View.VISIBLE);
            }
            if (payment_methods.getResponse().getPayment_methods().get(position).getType().toLowerCase().equalsIgnoreCase("card")) {
                holder.relative1_card.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Shows a PkDialog with the given title and message and a single OK button that only dismisses
     * it.
     */
    private void Alert(String title, String message) {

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
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        private TextView Tv_card_number;
        private TextView Tv_card_type;
        private TextView Tv_expiry;
        private ImageView Iv_default;
        private ImageView Iv_brand;
        private TextView Tv_wallet_amount;
        private LinearLayout relative1_card;
    }

}
