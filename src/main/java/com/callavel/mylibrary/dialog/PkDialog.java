/*
 * Builds a title-less dialog from the pk_dialog layout and offers a setter for each of its parts.
 * The optional parts (icon, amount and the two buttons) are made visible by their setters, so the
 * caller configures the dialog before calling show.
 */
package com.callavel.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavel.R;

/**
 * The app's alert: an optional icon, a title, a message, an optional amount and up to two
 * buttons. A button shows once it is given a label and a listener.
 */
public class PkDialog extends Dialog {

    private final ImageView ivCircle;
    private final TextView title;
    private final TextView message;
    private final TextView amount;
    private final Button positive;
    private final Button negative;

    public PkDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pk_dialog);
        // Looked up after setContentView; all six views come from that one layout.
        ivCircle = findViewById(R.id.pk_dialog_iv_circle);
        title = findViewById(R.id.pk_dialog_title);
        message = findViewById(R.id.pk_dialog_message);
        amount = findViewById(R.id.pk_dialog_amount);
        positive = findViewById(R.id.pk_dialog_positive);
        negative = findViewById(R.id.pk_dialog_negative);
    }

    public void setDialogTitle(String text) {
        title.setText(text);
    }

    public void setDialogMessage(String text) {
        message.setText(text);
    }

    public void setIv_circle(Drawable drawable) {
        ivCircle.setImageDrawable(drawable);
        ivCircle.setVisibility(View.VISIBLE);
    }

    /** The amount line, e.g. a cancellation fee. */
    public void setaMO(String text) {
        amount.setText(text);
        amount.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        // The listener replaces the button's click handling and does not close the dialog, so it
        // must call dismiss itself.
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }
}
