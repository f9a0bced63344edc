/*
 * Reads states by id or all at once, and inserts or updates whole rows matched by primary key.
 */
package com.cyvenia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface StatesDao {
    /**
     * Returns a list that is empty when no row has this id.
     */
    @Query("SELECT * FROM states where id = (:id)")
    fun getState(id: String): List<StateDbObject>

    @Query("SELECT * FROM states")
    fun getStates(): List<StateDbObject>

    /**
     * With Room's default conflict strategy, inserting an id that already exists aborts.
     */
    @Insert
    suspend fun insertState(state: StateDbObject)

    @Update
    suspend fun updateState(state: StateDbObject)
}
