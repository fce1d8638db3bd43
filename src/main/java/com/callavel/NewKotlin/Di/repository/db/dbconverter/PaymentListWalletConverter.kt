package com.callavel.NewKotlin.Di.repository.db.dbconverter

import androidx.room.TypeConverter
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListWalletModel
import com.google.gson.Gson

/**
 * Wallet lists are stored as one JSON array string in a single column; a null list is stored as
 * "null" and read back as null.
 */
class PaymentListWalletConverter{
    @TypeConverter
    fun listToJson(value: List<PaymentListWalletModel>?): String = Gson().toJson(value)

    @TypeConverter
    fun jsonToList(value: String): List<PaymentListWalletModel>? = Gson().fromJson(value, Array<PaymentListWalletModel>::class.java)?.toList()
}
