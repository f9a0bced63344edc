/*
 * Room access to the users table. insert replaces any row with the same primary key and deleteAll
 * clears the table. The two queries return the same rows, one as observable LiveData and one as a
 * plain list.
 */
package com.cyvenia.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyvenia.model.dataObjectModels.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: User)

    @Query("DELETE FROM users")
    suspend fun deleteAll()

    @Query("SELECT * FROM users")
    fun getUsers(): LiveData<List<User>>

    @Query("SELECT * FROM users")
    fun getUsersList(): List<User>
}
