/*
 * Room DAO for the payment type table: it observes all rows, inserts a list, and clears the table.
 */
package com.callavel.NewKotlin.Di.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel

@Dao
 interface PaymentListDao {
     /**
      * The LiveData emits again whenever the NewPaymentTypeModel table changes.
      */
     @Query("SELECT * FROM NewPaymentTypeModel")
     fun getPaymentlist():LiveData<List<NewPaymentTypeModel>>


     /**
      * REPLACE overwrites rows whose primary key already exists, so inserting a fresh list again
      * updates those rows instead of failing.
      */
     @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun insertpaymentlist(paymenttypelist: List<NewPaymentTypeModel>)

     /**
      * Removes every row, so a later insert starts from an empty table.
      */
     @Query("Delete From NewPaymentTypeModel")
     fun deleteAll()
 }
