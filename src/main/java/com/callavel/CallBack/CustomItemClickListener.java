/*
 * Callback that passes the clicked view and its list position.
 */
package com.callavel.CallBack;

import android.view.View;

public interface CustomItemClickListener {
    public void onItemClick(View v, int position);
}
