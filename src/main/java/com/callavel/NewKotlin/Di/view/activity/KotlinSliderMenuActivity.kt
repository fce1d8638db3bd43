/*
 * Shows the slider menu layout; onCreate only inflates it, with no views bound or listeners set.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.callavel.R

class KotlinSliderMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_slider_menu)
    }

}
