/*
 * Shows a title and message passed in the starting Intent, closing the screen when the OK button
 * is tapped.
 */
package com.callavel.NewKotlin.Di.view.activity.AdvertisementActivity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.callavel.R

class KotlinAdShowActivity : AppCompatActivity(), View.OnClickListener {


    private lateinit var notification_title  : TextView
    private lateinit var notification_tv     : TextView
    private lateinit var ok_button           : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_ad_show)

        init()
    }

    /**
     * Binds the views, then fills them from the Intent's "title" and "message" string extras; a
     * missing extra gives null text.
     */
    private fun init() {

        notification_title = findViewById(R.id.notification_title)

        notification_tv = findViewById(R.id.notification_tv)
        ok_button = findViewById(R.id.ok_button)

        val intent = intent

        val title = intent.getStringExtra("title")
        val message = intent.getStringExtra("message")

        notification_title.text = title
        notification_tv.text = message

        // Registers the click listener only after ok_button has been bound, since the lateinit
        // field is unset before this point.
        OnclickListener()


    }

    private fun OnclickListener() {
        ok_button.setOnClickListener(this)
    }

    /**
     * Only the OK button is registered with this listener, so only that id leads to finish().
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.ok_button) {
            PageClose()
        }
    }

    private fun PageClose() {
        finish()
    }

    /**
     * Returns the superclass result, leaving default key handling such as Back unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode,event)
    }
}
