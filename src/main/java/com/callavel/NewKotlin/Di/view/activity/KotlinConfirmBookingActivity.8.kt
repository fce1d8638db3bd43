package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.utils.BookNowDropIconGen
import com.callavel.NewKotlin.Di.utils.BookNowPickupIconGen
import com.callavel.R
import com.callavel.app.Favourtitelocaldbsaver
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.ArrayList

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener{

    private val marker_width: Int
    private val marker_height: Int
    private lateinit var session:SessionManager
    private var Pickup_location:String=""
     private var Pickup_latitude:String = ""
     private var Pickup_longitude:String = ""
    private var Drop_location:String=""
    private lateinit var mContext:Activity
     private var Drop_latitude:String=""
     private var Drop_longitude:String=""
    private  var mGoogleMap: GoogleMap? = null

    lateinit var dataBase: SQLiteDatabase
    lateinit var mHelper: Favourtitelocaldbsaver

    lateinit var SourceLatLang:com.google.android.gms.maps.model.LatLng
    lateinit var DestinationLatLang:com.google.android.gms.maps.model.LatLng

    lateinit var pickUpMarker:Marker
    lateinit var dropMarker:Marker
    lateinit var drivermarker:Marker

    lateinit var waypoints_array: ArrayList<com.google.android.gms.maps.model.LatLng>

    /**
     * Requires mGoogleMap, SourceLatLang, DestinationLatLang, waypoints_array, session and mHelper
     * to be set first. The map is dereferenced with !! before the null checks further down, so a
     * null map throws here.
     */
    private fun setMarker() {
           val markFactory =  BookNowPickupIconGen(getApplicationContext(),1)
        var home_address_lat  =""
        var home_address_long = ""
         var work_address_lat  =""
         var work_address_long=""
        val homeWorkAddress = session.getHomeWorkAddress()
          // toString() turns a missing key into the text "null". An unset home or work address
          // therefore only matches a pickup whose latitude is also the string "null".
          home_address_lat  =homeWorkAddress["home_address_lat"].toString()
          home_address_long  =homeWorkAddress["home_address_long"].toString()
          work_address_lat  =homeWorkAddress["work_address_lat"].toString()
           work_address_long  = homeWorkAddress["work_address_long"].toString()
        var favName =""

        // Coordinates are compared as exact strings, so "12.30" and "12.3" do not match even
        // though they are the same value.
        if(home_address_lat.equals(Pickup_latitude) && home_address_long.equals(Pickup_longitude)){

            // The anchor 0.5,0.5 centres the generated label bitmap on the coordinate rather than
            // hanging it above it.
            pickUpMarker = mGoogleMap!!.addMarker(
                MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(resources.getString(R.string.Home),1)))
                    .anchor(0.5f, 0.5f)
                    .position(SourceLatLang)
                    .title(
                    getString(
                        R.string.Pick_up
                    ))
            )!!

        }else if (work_address_lat.equals(Pickup_latitude) && work_address_long.equals(Pickup_longitude)){

            pickUpMarker = mGoogleMap!!.addMarker(
                MarkerOptions()

                    .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(resources.getString(R.string.Work),1)))
                    .anchor(0.5f, 0.5f)
                    .position(SourceLatLang)
                    .title(
                        getString(
                            R.string.Pick_up
                        ))
            )!!

        }else{
            dataBase = mHelper.writableDatabase
            val selectQuery = "SELECT * FROM " + "favdritetable"
            val cursor = dataBase.rawQuery(selectQuery, null)
            // look up a saved favourite title for the pickup address
            if (cursor.moveToFirst()) {
                // The loop does not stop at a match, so when several rows share the address, the
                // title from the last row wins.
                do {
                    if (cursor.getString(cursor.getColumnIndex("address")).equals( Pickup_location)){
                        favName = cursor.getString(cursor.getColumnIndex("titleforsave"))

                    }

                } while (cursor.moveToNext())
            }
            cursor.close()

            // An empty favName means no row matched. A row saved with an empty title also falls
            // back to the raw address.
            if (favName.equals("")) {
                pickUpMarker = mGoogleMap!!.addMarker(
                    MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(Pickup_location,1)))
                        .anchor(0.5f, 0.5f)
                        .position(SourceLatLang)
                        .title(
                            getString(
                                R.string.Pick_up
                            ))
                )!!
            }else{
                pickUpMarker = mGoogleMap!!.addMarker(
                    MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(favName,1)))
                        .anchor(0.5f, 0.5f)
                        .position(SourceLatLang)
                        .title(
                            getString(
                                R.string.Pick_up
                            ))
                )!!

            }

        }

        // The camera is centred on the pickup first, and the zoom is then animated around that
        // centre. Zoom values above the map's maximum are clamped to the maximum.
        if (mGoogleMap != null) mGoogleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition( CameraPosition.Builder()
            .target(SourceLatLang).build()))
        if (mGoogleMap != null) mGoogleMap!!.animateCamera(CameraUpdateFactory.zoomTo(25f))

        // Reset so the drop lookup cannot reuse a title found for the pickup.
        favName =""
        val markerFactory =  BookNowDropIconGen(getApplicationContext(),2)
        if(home_address_lat.equals(Drop_latitude) && home_address_long.equals(Drop_longitude)){
            dropMarker=mGoogleMap!!.addMarker(
                com.google.android.gms.maps.model.MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(resources.getString(R.string.Home),2)))
                    .anchor(0.5f, 0.5f)
                    .position(DestinationLatLang)
                    .title(
                        getString(
                            R.string.drop
                        ))
            )!!

        }else if (work_address_lat.equals(Drop_latitude) && work_address_long.equals(Drop_longitude)){
            dropMarker=mGoogleMap!!.addMarker(
                com.google.android.gms.maps.model.MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(resources.getString(R.string.Work),2)))
                    .anchor(0.5f, 0.5f)
                    .position(DestinationLatLang)
                    .title(
                        getString(
                            R.string.drop
                        ))
            )!!

        }
        else{
            // Same lookup as for the pickup, run again against Drop_location, and with the same
            // last-match-wins rule.
            dataBase = mHelper.writableDatabase
            val selectQuery = "SELECT * FROM " + "favdritetable"
            val cursor = dataBase.rawQuery(selectQuery, null)
            // look up a saved favourite title for the drop address
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("address")).equals( Drop_location)){
                        favName = cursor.getString(cursor.getColumnIndex("titleforsave"))

                    }

                } while (cursor.moveToNext())
            }
            cursor.close()
            if (favName.equals("")) {
                dropMarker=mGoogleMap!!.addMarker(
                    com.google.android.gms.maps.model.MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(Drop_location,2)))
                        .anchor(0.5f, 0.5f)
                        .position(DestinationLatLang)
                        .title(
                            getString(
                                R.string.drop
                            ))
                )!!
            }else{
                dropMarker=mGoogleMap!!.addMarker(
                    com.google.android.gms.maps.model.MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(favName,2)))
                        .anchor(0.5f, 0.5f)
                        .position(DestinationLatLang)
                        .title(
                            getString(
                                R.string.drop
                            ))
                )!!
            }
        }

        val mMarkerIcon: Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.dropmarker);

       // The driver marker starts on the pickup position. Its reference is kept so it can be moved
       // later.
       drivermarker = mGoogleMap!!.addMarker(
            MarkerOptions()
                .icon( BitmapDescriptorFactory.fromBitmap(mMarkerIcon))
                .position(SourceLatLang)
        )!!

        // only the intermediate waypoints get a marker
        for (i in 0 until waypoints_array.size){

            // With five waypoints, indices 1 to 3 get dots. With two or fewer waypoints, no dot is
            // drawn.
            if (i==0){


            }else if (waypoints_array.size-1==i){


            }else{

                setMarkerGlide(waypoints_array[i], R.drawable.ic_new_yellow_dot_30)

            }


        }


    }

    /**
     * Markers appear asynchronously once Glide delivers the bitmap, so they may show up after
     * setMarker has returned. They are not stored anywhere and cannot be looked up afterwards.
     */
    private fun setMarkerGlide(latlng: com.google.android.gms.maps.model.LatLng, marker_icon: Int) {

        // Loading against mContext ties the request to that activity's lifecycle.
        Glide.with(mContext)
            .asBitmap()
            .apply(RequestOptions().override(marker_width, marker_height))
            .load(marker_icon)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource)
                    // Checked again because the callback runs later and the map may be gone by
                    // then.
                    if (mGoogleMap != null) {
                        mGoogleMap!!.addMarker(
                            MarkerOptions()
                                .position(latlng).icon(descriptor)
                        )
                    }
                }

                // Here the marker is built straight from the resource at its native size, without
                // the override applied above.
                override fun onLoadCleared(placeholder: Drawable?) {
                    if (mGoogleMap != null) {
                        mGoogleMap!!.addMarker(
                            MarkerOptions()
                                .position(latlng).icon(
                                    BitmapDescriptorFactory.fromResource(
                                    marker_icon
                                )
                                )
                        )
                    }
                }
            })
    }

}
