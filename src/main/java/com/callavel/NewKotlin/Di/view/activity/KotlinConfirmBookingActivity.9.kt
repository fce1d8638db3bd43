package com.callavel.NewKotlin.Di.view.activity

import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.utils.BookNowDropIconGen
import com.callavel.NewKotlin.Di.utils.BookNowPickupIconGen
import com.callavel.R
import com.callavel.app.Favourtitelocaldbsaver
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

// Confirm-booking screen: the pickup and drop markers swap their icon side near
// the screen edges, and take their label from the home/work addresses or the
// saved favourites when a marker is redrawn.
class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {

    private lateinit var mMapFragment: SupportMapFragment
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    private var isMarkerPickupRight: Boolean = false
    private var isMarkerPickupLeft: Boolean = false
    private var isMarkerDropRight: Boolean = false
    private var isMarkerDropLeft: Boolean = false
    private lateinit var bookNowPickupDropIconGen: BookNowPickupIconGen
    private lateinit var bookNowPickupDrop: BookNowDropIconGen
    lateinit var mHelper: Favourtitelocaldbsaver
    lateinit var pickUpMarker: Marker
    lateinit var dropMarker: Marker
    lateinit var dataBase: SQLiteDatabase
    private lateinit var session: SessionManager
    private var Pickup_location = ""
    private var Pickup_latitude = ""
    private var Pickup_longitude = ""
    private var Drop_location = ""
    private var Drop_latitude = ""
    private var Drop_longitude = ""
    private var nearest_driver_arriving_time: String? = null
    private var mGoogleMap: GoogleMap? = null

    /**
     * Redraws each marker only when it moves into a different edge state, so the map can call this
     * often without rebuilding icons every frame.
     */
    private fun markerAdjust() {
        try {
            val pickupPoint: Point = mGoogleMap!!.projection.toScreenLocation(SourceLatLang)

            // To swap the marker icon
            val screenDensity: Float = mMapFragment.view!!.measuredWidth.toFloat()
            // Edge band width in pixels: 300 at 720 wide, 450 at 1080, 600 at 1440, 500 for any
            // other width above 1080, and 320 for everything else. At 1080, x <= 450 is the left
            // band and x >= 630 is the right band.
            var leftScreenDensitySwap = 320
            if (screenDensity == 720.0f) {
                leftScreenDensitySwap = 300
            } else if (screenDensity == 1080.0f) {
                leftScreenDensitySwap = 450
            } else if (screenDensity == 1440.0f) {
                leftScreenDensitySwap = 600
            } else if (screenDensity >= 1080.0f) {
                leftScreenDensitySwap = 500
            }

            // Both the left band and the middle put the marker in the "right" state with move =
            // false. Only the right band sets move = true, so the icon is redrawn only when it
            // enters or leaves the right band.
            if (pickupPoint.x - leftScreenDensitySwap <= 0 && !isMarkerPickupRight) {
                isMarkerPickupRight = true
                isMarkerPickupLeft = false
                adjustMarkerPickup(bookNowPickupDropIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, false, nearest_driver_arriving_time)
            } else if (pickupPoint.x + leftScreenDensitySwap >= screenDensity && !isMarkerPickupLeft) {
                isMarkerPickupRight = false
                isMarkerPickupLeft = true
                adjustMarkerPickup(bookNowPickupDropIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, true, nearest_driver_arriving_time)
            } else if (pickupPoint.x - leftScreenDensitySwap > 0 && pickupPoint.x + leftScreenDensitySwap < screenDensity && !isMarkerPickupRight) {
                isMarkerPickupRight = true
                isMarkerPickupLeft = false
                adjustMarkerPickup(bookNowPickupDropIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, false, nearest_driver_arriving_time)
            }

            // The drop marker follows the same band rules as pickup, with its own state flags.
            val destinationPoint: Point = mGoogleMap!!.projection.toScreenLocation(DestinationLatLang)
            if (destinationPoint.x - leftScreenDensitySwap <= 0 && !isMarkerDropRight) {
                isMarkerDropRight = true
                isMarkerDropLeft = false
                adjustMarkerDrop(bookNowPickupDrop, resources.getString(R.string.drop), DestinationLatLang, 2, false)
            } else if (destinationPoint.x + leftScreenDensitySwap >= screenDensity && !isMarkerDropLeft) {
                isMarkerDropRight = false
                isMarkerDropLeft = true
                adjustMarkerDrop(bookNowPickupDrop, resources.getString(R.string.drop), DestinationLatLang, 2, true)
            } else if (destinationPoint.x - leftScreenDensitySwap > 0 && destinationPoint.x + leftScreenDensitySwap < screenDensity && !isMarkerDropRight) {
                isMarkerDropRight = true
                isMarkerDropLeft = false
                adjustMarkerDrop(bookNowPickupDrop, resources.getString(R.string.drop), DestinationLatLang, 2, false)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


    /**
     * Does nothing unless flag is 1. The old marker is removed before a new one is added, so at
     * most one pickup marker stays on the map.
     */
    private fun adjustMarkerPickup(bookNowPickupDropIconGen: BookNowPickupIconGen, address_text: String, pickup_latlng: LatLng, flag: Int, move: Boolean, arriving_time: String?) {
        if (flag == 1) {
            if (pickUpMarker != null)
                pickUpMarker.remove()

            val user = session.getHomeWorkAddress()
            val home_lat: String = user["home_address_lat"].toString()
            val home_long: String = user["home_address_long"].toString()
            val work_lat: String = user["work_address_lat"].toString()
            val work_long: String = user["work_address_long"].toString()

            //check home workaddress
            if (home_lat == Pickup_latitude && home_long == Pickup_longitude) {
                // The 0.5 anchor centres the icon bitmap on the coordinate rather than at its
                // bottom edge.
                pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(resources.getString(R.string.Home), 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
            } else if (work_lat == Pickup_latitude && work_long == Pickup_longitude) {
                pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(resources.getString(R.string.Work), 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
            } else {
                dataBase = mHelper.writableDatabase
                // The whole favourites table is scanned without breaking early. If several rows
                // share the address, the last matching row's title is used. An empty table or no
                // match leaves saveTitle empty.
                val mCursor = dataBase.rawQuery("SELECT * FROM " + Favourtitelocaldbsaver.TABLE_NAME, null)
                var saveTitle = ""
                if (mCursor.moveToFirst()) {
                    do {
                        if (mCursor.getString(mCursor.getColumnIndex("address")) == Pickup_location) {
                            saveTitle = mCursor.getString(mCursor.getColumnIndex("titleforsave"))
                        }
                    } while (mCursor.moveToNext())
                }
                mCursor.close()

                // With no saved title, the raw pickup address text becomes the label.
                if (saveTitle == "") {
                    pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(Pickup_location, 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
                } else {
                    pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(saveTitle, 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
                }
            }
        }
    }

    /**
     * Swaps the icon on the existing marker instead of removing and re-adding it, so the marker
     * keeps its position. Only flag 1 has any effect.
     */
    private fun updateArrivingTimePickup(flag: Int, arriving_time1: String, cab_avail1: String) {
        if (flag == 1) {
            pickUpMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.updateArrivingTime(1, arriving_time1, cab_avail1)))
        }
    }

    /**
     * Mirrors adjustMarkerPickup for the drop marker but shows no arriving time. Does nothing
     * unless flag is 2.
     */
    private fun adjustMarkerDrop(bookNowPickupDropIconGen: BookNowDropIconGen, address_text: String, drop_latlng: LatLng, flag: Int, move: Boolean) {
        if (flag == 2) {
            if (dropMarker != null)
                dropMarker.remove()

            val user = session.getHomeWorkAddress()
            val home_lat: String = user["home_address_lat"].toString()
            val home_long: String = user["home_address_long"].toString()
            val work_lat: String = user["work_address_lat"].toString()
            val work_long: String = user["work_address_long"].toString()

            //check home workaddress
            if (home_lat == Drop_latitude && home_long == Drop_longitude) {
                dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(resources.getString(R.string.Home), 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
            } else if (work_lat == Drop_latitude && work_long == Drop_longitude) {
                dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(resources.getString(R.string.Work), 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
            } else {
                dataBase = mHelper.writableDatabase
                val mCursor = dataBase.rawQuery("SELECT * FROM " + Favourtitelocaldbsaver.TABLE_NAME, null)
                var saveTitle = ""
                if (mCursor.moveToFirst()) {
                    do {
                        if (mCursor.getString(mCursor.getColumnIndex("address")) == Drop_location) {
                            saveTitle = mCursor.getString(mCursor.getColumnIndex("titleforsave"))
                        }
                    } while (mCursor.moveToNext())
                }
                mCursor.close()

                if (saveTitle == "") {
                    dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(Drop_location, 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
                } else {
                    dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupDropIconGen.adjustAddressview(saveTitle, 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))

                }
            }
        }
    }
}
