/*
 * Click listener that dismisses the PkDialog it was built with.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.view.View
import com.callavel.mylibrary.dialog.PkDialog

internal class AlertDialogDismissListener(private val dialog: PkDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.dialog.dismiss()
    }
}
