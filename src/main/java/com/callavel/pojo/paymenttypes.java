/*
 * Maps a payment-methods JSON reply through Gson. It has a top-level status and a response object
 * with a list of payment methods, an add-card status, a wallet amount and a currency code. Each
 * payment method entry carries a card id, number and type, a holder name, expiry month and year,
 * default and connected flags, an image, a type, a payment title and a pay code. All values,
 * including amounts and flags, are kept as strings.
 */
package com.callavel.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class paymenttypes implements Serializable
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
     * Named ResponseObject in Java but bound to the JSON key response by the annotation; it stays
     * null unless set.
     */
    @SerializedName("response")
    Response ResponseObject;

    /**
     * A non-static inner class that is also Serializable. An inner instance holds a hidden
     * reference to its enclosing paymenttypes, so Java serialization of a Response also writes
     * that outer object, which succeeds because paymenttypes is Serializable too.
     */
    public class Response implements Serializable
    {
        /**
         * Starts as an empty list when Response is created with its constructor; a setter call may
         * replace it with any list, including null.
         */
        @SerializedName("payment_methods")
        ArrayList<Payment_methods> payment_methods = new ArrayList<>();

        public ArrayList<Payment_methods> getPayment_methods() {
            return payment_methods;
        }

        public void setPayment_methods(ArrayList<Payment_methods> payment_methods) {
            this.payment_methods = payment_methods;
        }



        /**
         * Text filled from the JSON key of the same name; no code here interprets its value.
         */
        @SerializedName("add_card_status")
        private String add_card_status;

        public String getWallet_amount() {
            return wallet_amount;
        }

        public void setWallet_amount(String wallet_amount) {
            this.wallet_amount = wallet_amount;
        }

        /**
         * The balance arrives and stays as text, so callers parse it and must expect null when the
         * key is absent, since the field has no initial value.
         */
        @SerializedName("wallet_amount")
        private String wallet_amount;

        /**
         * The blank line after this annotation does not matter; it still applies to currency_code
         * below.
         */
        @SerializedName("currency_code")

        private String currency_code;

        public String getAdd_card_status() {
            return add_card_status;
        }

        public String getCurrency_code() {
            return currency_code;
        }


        public void setAdd_card_status(String add_card_status) {
            this.add_card_status = add_card_status;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        /**
         * An inner class of Response, so serializing one payment method also writes its Response
         * and, through it, the paymenttypes object.
         */
        public class Payment_methods implements Serializable
        {
            @SerializedName("card_id")
            private String card_id;
            @SerializedName("card_number")
            private String card_number;
            @SerializedName("card_type")
            private String card_type;
            @SerializedName("name")
            private String name;
            @SerializedName("exp_month")
            private String exp_month;
            @SerializedName("exp_year")
            private String exp_year;
            /**
             * is_default and is_connected are string flags, not booleans, so checks on them
             * compare text.
             */
            @SerializedName("is_default")
            private String is_default;
            @SerializedName("image")
            private String image;
            @SerializedName("is_connected")
            private String is_connected;

            @SerializedName("type")
            private String type;

            @SerializedName("payment_title")
            private String payment_title;






            public String getIs_connected()
            {
                return is_connected;
            }

            public void setIs_connected(String is_connected)
            {
                this.is_connected = is_connected;
            }

            public String getPayment_title()
            {
                return payment_title;
            }

            public String getType()
            {
                return type;
            }


            public String getPay_code()
            {
                return pay_code;
            }

            /**
             * Declared after its getter; field position has no effect on which JSON key fills it.
             */
            @SerializedName("pay_code")
            private String pay_code;


            public String getCard_id()
            {
                return card_id;
            }

            public String getCard_number()
            {
                return card_number;
            }

            public String getCard_type()
            {
                return card_type;
            }

            public String getName()
            {
                return name;
            }

            public String getExp_month()
            {
                return exp_month;
            }

            public String getExp_year()
            {
                return exp_year;
            }

            public String getIs_default()
            {
                return is_default;
            }

            public String getImage()
            {
                return image;
            }



            public void setPayment_title(String payment_title)
            {
                this.payment_title = payment_title;
            }

            public void setType(String type)
            {
                this.type = type;
            }


            public void setPay_code(String pay_code)
            {
                this.pay_code = pay_code;
            }

            public void setCard_id(String card_id)
            {
                this.card_id = card_id;
            }

            public void setCard_number(String card_number)
            {
                this.card_number = card_number;
            }

            public void setCard_type(String card_type)
            {
                this.card_type = card_type;
            }

            public void setName(String name)
            {
                this.name = name;
            }

            public void setExp_month(String exp_month)
            {
                this.exp_month = exp_month;
            }

            public void setExp_year(String exp_year)
            {
                this.exp_year = exp_year;
            }

            public void setIs_default(String is_default)
            {
                this.is_default = is_default;
            }

            public void setImage(String image)
            {
                this.image = image;
            }
        }

    }

}
