/*
 * Bundles an integer result code with route drawing data: polyline options, a LatLngBounds builder
 * rather than finished bounds, and the LatLng points.
 */
package com.callavel.NewKotlin.Di.repository.db.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions

class MapRouteModel (var resultCode:Int,var lineOptions:PolylineOptions,var waypointbuilder:LatLngBounds.Builder,var points:List<LatLng>){

}
