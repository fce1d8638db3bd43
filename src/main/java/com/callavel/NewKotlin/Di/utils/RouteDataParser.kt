/*
 * Turns a parsed Directions JSON answer into plain point lists. parse walks routes, then legs,
 * then steps, hands each step's encoded polyline to decodePoly and joins the points of all legs
 * into one path per route. Points are stored as text, so callers must turn "lat" and "lng" back
 * into numbers. A missing key makes getJSONArray or getJSONObject throw JSONException.
 */
package com.callavel.NewKotlin.Di.utils

import org.json.JSONObject

/**
 * Reads a Google Directions answer: one list per route of every point of its steps' encoded
 * polylines, each point a map with "lat" and "lng" as text.
 */
class RouteDataParser {

    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        val jRoutes = jObject.getJSONArray("routes")
        for (i in 0 until jRoutes.length()) {
            val path = ArrayList<HashMap<String, String>>()
            val jLegs = jRoutes.getJSONObject(i).getJSONArray("legs")
            for (j in 0 until jLegs.length()) {
                val jSteps = jLegs.getJSONObject(j).getJSONArray("steps")
                for (k in 0 until jSteps.length()) {
                    val polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points")
                    for (point in decodePoly(polyline)) {
                        val hm = HashMap<String, String>()
                        hm["lat"] = point[0].toString()
                        hm["lng"] = point[1].toString()
                        path.add(hm)
                    }
                }
            }
            routes.add(path)
        }
        return routes
    }

    /** Decodes Google's encoded polyline format into latitude/longitude pairs. */
    private fun decodePoly(encoded: String): List<DoubleArray> {
        val poly = ArrayList<DoubleArray>()
        var index = 0
        var lat = 0
        var lng = 0
        // Each pass reads one latitude delta and then one longitude delta. lat and lng keep
        // running sums, so each point is stored relative to the one before it.
        while (index < encoded.length) {
            var result = 0
            var shift = 0
            var b: Int
            do {
                // Subtracting 63 from the character gives six bits. The low five bits are payload,
                // shifted into place, and bit 0x20 means more chunks follow.
                b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // The lowest bit carries the sign. For example, result 3 gives (3 shr 1).inv() = -2,
            // and result 4 gives 2.
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            result = 0
            shift = 0
            do {
                b = encoded[index++].code - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            // Values are counted in units of 1e-5 degrees, so a sum of 3850000 becomes 38.5.
            poly.add(doubleArrayOf(lat / 1E5, lng / 1E5))
        }
        return poly
    }
}
