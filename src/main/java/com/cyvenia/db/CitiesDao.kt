/*
 * Room access to stored cities: the two queries run on the calling thread, while the suspend
 * insert and update run on Room's own executor.
 */
package com.cyvenia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CitiesDao {

    @Query("select * from CityDbObject")
    fun getCities(): List<CityDbObject>

    @Query("select * from CityDbObject where id=:id")
    fun getCity(id: String): List<CityDbObject>

    /**
     * Replacing on conflict makes a repeat insert overwrite the whole stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCity(city: CityDbObject)


    @Update
    suspend fun updateCity(city: CityDbObject)
}
