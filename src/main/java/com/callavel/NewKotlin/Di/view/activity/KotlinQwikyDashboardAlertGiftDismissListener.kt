/*
 * Closes the given PkDialog when the bound view is clicked and does nothing else.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.view.View
import com.callavel.mylibrary.dialog.PkDialog

internal class KotlinQwikyDashboardAlertGiftDismissListener(private val mDialog: PkDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        mDialog.dismiss()
    }

}
