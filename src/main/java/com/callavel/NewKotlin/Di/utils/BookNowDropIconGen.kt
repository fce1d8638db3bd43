package com.callavel.NewKotlin.Di.utils

import android.content.Context
import android.graphics.Bitmap

/**
 * Draws the drop marker icon: a dot and a label holding the address text. type 2 is drop (red).
 */
class BookNowDropIconGen(private val context: Context, private val type: Int) {

    fun makeIcon(text: String, flag: Int): Bitmap {
        return adjustAddressview(text, flag, false)
    }

    fun adjustAddressview(text: String, flag: Int, move: Boolean): Bitmap {
        return BookNowPickupIconGen.drawLabel(context, BookNowPickupIconGen.colorFor(type), text, move)
    }
}
