/*
 * Declares the Room database with three tables: splash data, user locations and payment types.
 * Room generates the code behind this abstract class and its three DAO accessors. The registered
 * converters store list fields of the payment models as JSON text columns, so those lists need no
 * tables of their own.
 */
package com.callavel.NewKotlin.Di.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.callavel.NewKotlin.Di.repository.db.dao.PaymentListDao
import com.callavel.NewKotlin.Di.repository.db.dao.SplashDao
import com.callavel.NewKotlin.Di.repository.db.dao.UserLocationDao
import com.callavel.NewKotlin.Di.repository.db.dbconverter.PaymentListCardConverter
import com.callavel.NewKotlin.Di.repository.db.dbconverter.PaymentListConverter
import com.callavel.NewKotlin.Di.repository.db.dbconverter.PaymentListWalletConverter
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.repository.db.model.UserLocation

/**
 * Version is 1 and no schema is exported, so changing any of these entities needs a version bump
 * and a migration, or Room fails when the database opens.
 */
@Database(entities = [Splash::class,
                        UserLocation::class,
                    NewPaymentTypeModel::class],version = 1,exportSchema = false)
@TypeConverters(PaymentListConverter::class,
                PaymentListCardConverter::class,
                PaymentListWalletConverter::class)
abstract class AppDB :RoomDatabase(){
    abstract fun splashDao():SplashDao
    abstract fun userlocationDao():UserLocationDao
    abstract fun paymentlistDao():PaymentListDao


}
