/*
 * Click listener that dismisses the MaterialDialog it was built with.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.view.View
import me.drakeet.materialdialog.MaterialDialog

internal class PanicDismissListener(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.dialog.dismiss()
    }
}
