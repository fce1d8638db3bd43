/*
 * On confirming logout, closes the dialog, marks the session as logged out, and then requests the
 * logout response for the activity's User_Id.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.view.View
import com.callavel.mylibrary.dialog.PkDialog

internal class KotlinQwikyDashboardLogoutClickListener(internal val activity: KotlinQwikyDashboardActivity, private val mDialog: PkDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        mDialog.dismiss()
        activity.session.setApplogout("logout")
        // The new LiveData is stored on the activity before it is observed, and each click adds a
        // fresh observer.
        activity.logoutndata = activity.dashboardViewModel.getLogoutResponse(activity.User_Id)
        activity.logoutndata?.observe(activity, KotlinQwikyDashboardLogoutObserver(this))
    }
}
