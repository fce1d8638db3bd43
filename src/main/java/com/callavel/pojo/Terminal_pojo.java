/*
 * Models a JSON reply read with Gson. It has a top-level status and a response object holding an
 * airport_id and a list of pickup stages. Each stage has a terminal id, a place name, lat/lon and
 * a list of sub places with a parking id, a name and coordinates. The @SerializedName values fix
 * the JSON keys, so renaming a Java field keeps the mapping, while changing an annotation string
 * breaks it.
 */
package com.callavel.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Terminal_pojo implements Serializable
{
    @SerializedName("status")
    private String status;


    public String getStatus() {
        return status;
    }
    public Response getResponse() {
        return ResponseObject;
    }


    public void setStatus(String status) {
        this.status = status;
    }
    public void setResponse(Response response) {
        this.ResponseObject = response;
    }


    /**
     * Package-private field reached through getResponse and setResponse; it stays null unless set.
     */
    @SerializedName("response")
    Response ResponseObject;

    /**
     * A non-static inner class, so code outside Terminal_pojo must create it as outer.new
     * Response(), and each instance keeps a reference to its enclosing Terminal_pojo.
     */
    public class Response
    {
        /**
         * Starts as an empty list when Response is built by its constructor, so iterating it needs
         * no null check in that case; setPickup_stages can still replace it with null.
         */
        @SerializedName("pickup_stages")
        ArrayList<Pickup_stages> pickup_stages = new ArrayList<>();

        public String getAirport_id() {
            return airport_id;
        }

        public void setAirport_id(String airport_id) {
            this.airport_id = airport_id;
        }

        @SerializedName("airport_id")
        private String airport_id;

        public ArrayList<Pickup_stages> getPickup_stages() {
            return pickup_stages;
        }

        public void setPickup_stages(ArrayList<Pickup_stages> pickup_stages) {
            this.pickup_stages = pickup_stages;
        }

        /**
         * Also an inner class, of Response this time, so each stage is tied to a Response
         * instance; lat and lon stay strings as received.
         */
        public class Pickup_stages
        {
            @SerializedName("terminal_id")
            private String terminal_id;
            @SerializedName("place")
            private String place;
            @SerializedName("lat")
            private String lat;
            @SerializedName("lon")
            private String lon;

             @SerializedName("sub_place")
            ArrayList<Sub_place> sub_place = new ArrayList<>();

            public ArrayList<Sub_place> getSub_place() {
                return sub_place;
            }

            public void setSub_place(ArrayList<Sub_place> sub_place) {
                this.sub_place = sub_place;
            }




            public String getTerminal_id() {
                return terminal_id;
            }

            public String getPlace() {
                return place;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }


            public void setTerminal_id(String terminal_id) {
                this.terminal_id = terminal_id;
            }

            public void setPlace(String place) {
                this.place = place;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }


            /**
             * Innermost level of the tree; its s_ prefixed keys keep the sub place's coordinates
             * apart from the stage's own lat and lon.
             */
            public class Sub_place
            {
                @SerializedName("parking_id")
                private String parking_id;
                @SerializedName("s_place")
                private String s_place;
                @SerializedName("s_lat")
                private String s_lat;
                @SerializedName("s_lon")
                private String s_lon;


                public String getParking_id() {
                    return parking_id;
                }

                public String getS_place() {
                    return s_place;
                }

                public String getS_lat() {
                    return s_lat;
                }

                public String getS_lon() {
                    return s_lon;
                }

                public void setParking_id(String parking_id) {
                    this.parking_id = parking_id;
                }

                public void setS_place(String s_place) {
                    this.s_place = s_place;
                }

                public void setS_lat(String s_lat) {
                    this.s_lat = s_lat;
                }

                public void setS_lon(String s_lon) {
                    this.s_lon = s_lon;
                }
            }
        }

    }

}
