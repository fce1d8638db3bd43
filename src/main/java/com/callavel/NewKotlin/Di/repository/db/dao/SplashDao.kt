/*
 * Room DAO that reads, stores and clears the splash table.
 */
package com.callavel.NewKotlin.Di.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.callavel.NewKotlin.Di.repository.db.model.Splash

@Dao
 interface SplashDao {
     /**
      * For a single-object LiveData, Room emits only the first row it reads, or null when the
      * table is empty.
      */
     @Query("SELECT * FROM splash")
     fun getSplash():LiveData<Splash>


     @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun insertSplash(vararg splash: Splash)

     @Query("Delete From splash")
     fun deleteSplash()
 }
