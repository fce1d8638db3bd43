package com.callavel.NewKotlin.Di.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.text.TextPaint

/**
 * Draws the pickup marker icon: a dot and a label holding the address text, with the driver's
 * arriving time in front of it once known. type 1 is pickup (green).
 */
class BookNowPickupIconGen(private val context: Context, private val type: Int) {

    // The last label drawn, kept so updateArrivingTime can redraw it with a new time.
    private var text = ""
    private var move = false

    fun makeIcon(text: String, flag: Int): Bitmap {
        return adjustAddressview(text, flag, false, null)
    }

    fun adjustAddressview(text: String, flag: Int, move: Boolean, arriving_time: String?): Bitmap {
        this.text = text
        this.move = move
        return drawLabel(context, colorFor(type), label(arriving_time), move)
    }

    /** cab_avail is "Yes", "No" or "loading"; while loading the time shows as "...". */
    fun updateArrivingTime(flag: Int, arriving_time: String, cab_avail: String): Bitmap {
        return drawLabel(context, colorFor(type), label(if (cab_avail == "loading") "..." else arriving_time), move)
    }

    private fun label(arriving_time: String?): String {
        return if (arriving_time.isNullOrEmpty()) text else "$arriving_time  $text"
    }

    companion object {

        fun colorFor(type: Int): Int {
            return if (type == 1) Color.rgb(0, 150, 70) else Color.rgb(200, 30, 30)
        }

        /**
         * A white box with the text (cut to 200dp) and a dot of the given colour: dot on the left,
         * or on the right when move is true (the marker is near the right edge of the map).
         */
        fun drawLabel(context: Context, color: Int, text: String, move: Boolean): Bitmap {
            val density = context.resources.displayMetrics.density
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = Color.BLACK
            textPaint.textSize = 13 * density
            val shown = TextUtils.ellipsize(text, textPaint, 200 * density, TextUtils.TruncateAt.END).toString()
            val pad = 6 * density
            val dot = 12 * density
            val width = (dot + 3 * pad + textPaint.measureText(shown)).toInt()
            val height = (textPaint.textSize + 2 * pad).toInt()
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), pad, pad, paint)
            paint.color = color
            val dotX = if (move) width - pad - dot / 2 else pad + dot / 2
            canvas.drawCircle(dotX, height / 2f, dot / 2, paint)
            val textX = if (move) pad else 2 * pad + dot
            canvas.drawText(shown, textX, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            return bitmap
        }
    }
}
