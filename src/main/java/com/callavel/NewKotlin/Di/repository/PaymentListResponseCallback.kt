/*
 * Parses the payment list reply into a PaymentListModel, posts it to the repository's paymentdata
 * and stores the parsed methods in the local payment table. A status of "1" with a non-empty
 * response yields "success" with the currency symbol, the wallet amount and one
 * NewPaymentTypeModel per method. Any other status yields "failure" with an empty list. Parse
 * errors and HTTP or network failures yield error Resources.
 */
package com.callavel.NewKotlin.Di.repository

import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.utils.CurrencySymbolConverter
import com.presentedby.klekt.utils.Resource

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class PaymentListResponseCallback internal constructor(private val task: PaymentListRequestTask) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // A non-2xx response posts an error with its message.
            if (response.isSuccessful) {
                try {
                    // The list is created before parsing so the failure branches can post the same
                    // list, still empty.
                    val paymentlist = mutableListOf<NewPaymentTypeModel>()
                    val json = JSONObject(response.body()?.string())
                    val status = json.getString("status")
                    if (status.contentEquals("1")){
                        val response_json = json.getJSONObject("response")
                        // An empty payment_methods array posts and saves an empty list; an empty
                        // response object posts "failure" as other statuses do.
                        if(response_json.length() > 0) {

                            // currency_code, wallet_amount and payment_methods are required; if
                            // one is missing, the code throws and posts an error Resource.
                            var currencyCode = response_json.getString("currency_code")
                            val currencySymbol = CurrencySymbolConverter.getCurrencySymbol(currencyCode)
                            var walletAmount = response_json.getString("wallet_amount")

                            val jsonArray = response_json.getJSONArray("payment_methods")
                            if (jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val obj = jsonArray.getJSONObject(i)
                                    // payment_title, type, pay_code, is_default and image are
                                    // required in each entry, while the card and expiry fields are
                                    // optional and default to "" when absent.
                                    val paytit = obj.getString("payment_title")
                                    val ptype = obj.getString("type")
                                    val paycode = obj.getString("pay_code")
                                    val isdefault = obj.getString("is_default")
                                    val image = obj.getString("image")
                                    val card_id = if (obj.has("card_id")) obj.getString("card_id") else ""
                                    val card_no = if (obj.has("card_number")) obj.getString("card_number") else ""
                                    val card_type = if (obj.has("card_type")) obj.getString("card_type") else ""
                                    val name = if (obj.has("name")) obj.getString("name") else ""
                                    val exp_month = if (obj.has("exp_month")) obj.getString("exp_month") else ""
                                    val exp_year = if (obj.has("exp_year")) obj.getString("exp_year") else ""

                                    paymentlist.add(NewPaymentTypeModel(paytit, ptype, paycode, card_id, card_no, card_type, name, exp_month, exp_year, isdefault,image))
                                }
                            }

                            // Example: a currency_code of "USD" and a wallet_amount of "15" give a
                            // model holding the converted symbol, "15" and the parsed list under
                            // task.userId.
                            val paymentdata = PaymentListModel(task.userId, "success", currencySymbol, walletAmount, paymentlist)
                            // Saving runs on the disk executor, so the post below does not wait
                            // for the insert to finish.
                            task.repository.saveToPaymentDB(paymentlist)
                            task.repository.paymentdata.postValue(Resource.success(paymentdata))

                        } else {
                            // Failure reports a wallet amount of "0" and an empty currency symbol.
                            task.repository.paymentdata.postValue(Resource.success(PaymentListModel(task.userId, "failure", "", "0", paymentlist)))
                        }
                        } else {
                        task.repository.paymentdata.postValue(Resource.success(PaymentListModel(task.userId , "failure", "", "0", paymentlist)))
                    }

            } catch (e: Exception) {
                Timber.d("LocationAPIException--$e")
                // Unlike the other callbacks, this one passes on the exception's own text.
                task.repository.paymentdata.postValue(Resource.error(e.toString(),null))
            }

            } else {
                task.repository.paymentdata.postValue(Resource.error(response.message(),null))
            }
    }


    override fun onFailure(call: Call<ResponseBody>, th: Throwable) {
        // Transport failures post the throwable's localized message with no data.
        task.repository.paymentdata.postValue(Resource.error(th.localizedMessage,null))
    }
}
