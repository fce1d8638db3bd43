package com.callavel.NewKotlin.Di.repository.db.dbconverter

import androidx.room.TypeConverter
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListCardModel
import com.google.gson.Gson

/**
 * Card lists are stored as one JSON array string in a single column; a null list is stored as
 * "null" and read back as null.
 */
class PaymentListCardConverter{
    @TypeConverter
    fun listToJson(value: List<PaymentListCardModel>?): String = Gson().toJson(value)

    @TypeConverter
    fun jsonToList(value: String): List<PaymentListCardModel>? = Gson().fromJson(value, Array<PaymentListCardModel>::class.java)?.toList()
}
