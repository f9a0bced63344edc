/*
 * Passes user reads and inserts through to UserDao. Both user lists are fetched once, when the
 * repository is built.
 */
package com.cyvenia.db

import androidx.lifecycle.LiveData
import com.cyvenia.model.dataObjectModels.User

class UserRepository(private val userDao: UserDao) {

    val allUsers: LiveData<List<User>> = userDao.getUsers()
    /**
     * A one-time snapshot: the plain query runs on the constructing thread, and later inserts do
     * not refresh it.
     */
    val listallUsers:List<User> =userDao.getUsersList()

    suspend fun insert(user: User) {
        userDao.insert(user)
    }


}
