/*
 * Reads and writes siteDbTable rows by id. Whole rows go in through insertSite and updateSite, and
 * the download flag, purchase flag and token change through single-column updates.
 */
package com.cyvenia.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SitesDao {

    /**
     * IGNORE leaves an existing row untouched when the id is already present, so updateSite is
     * needed to refresh it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSite(site: SiteDbObject)

    @Query("SELECT * FROM siteDbTable")
    fun getSites(): List<SiteDbObject>

    /**
     * Returns an empty list when no row has this id, and at most one row, since id is the primary
     * key.
     */
    @Query("SELECT * FROM siteDbTable WHERE id = :id")
    fun getSite(id: String): List<SiteDbObject>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSite(site: SiteDbObject)

    /**
     * Changes only this column, and an unknown id updates no rows.
     */
    @Query("UPDATE siteDbTable SET audiosDownloaded=:isDownloaded WHERE id = :id")
    suspend fun updateIsDownloaded(id: String, isDownloaded: Boolean)

    @Query("UPDATE siteDbTable SET sitePurchased=:isPurchased WHERE id = :id")
    suspend fun updatePurchased(id: String, isPurchased: Boolean)

    @Query("UPDATE siteDbTable SET purchaseToken=:token WHERE id = :id")
    suspend fun updateToken(id: String, token: String)
}
