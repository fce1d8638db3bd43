package com.callavel.NewKotlin.Di.repository.db.dbconverter

import androidx.room.TypeConverter
import com.callavel.NewKotlin.Di.repository.db.model.Paymentdatamodel
import com.google.gson.Gson

/**
 * Payment lists are stored as one JSON array string in a single column; a null list is stored as
 * "null" and read back as null.
 */
class PaymentListConverter{
    @TypeConverter
    fun listToJson(value: List<Paymentdatamodel>?): String = Gson().toJson(value)

    @TypeConverter
    fun jsonToList(value: String): List<Paymentdatamodel>? = Gson().fromJson(value, Array<Paymentdatamodel>::class.java)?.toList()
}
