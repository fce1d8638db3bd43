package com.callavel.NewKotlin.Di.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.callavel.NewKotlin.Di.repository.db.model.UserLocation

@Dao
interface UserLocationDao {
     /**
      * The row stored last (highest rowid) is treated as latest; emits null when empty.
      */
     @Query("SELECT * FROM UserLocation order by rowid desc limit 1")
     fun getLocation():LiveData<UserLocation>


     @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun insertLocation(vararg location: UserLocation)

     /**
      * Room matches the row to delete by primary key only.
      */
     @Delete
     fun deleteLocation(location: UserLocation)
 }
