/*
 * Defines the Room row for one site in siteDbTable, filled from JSON through Gson serialized
 * names. The JSON fields describe the site. audiosDownloaded, sitePurchased and purchaseToken hold
 * local state that SitesDao changes one column at a time.
 */
package com.cyvenia.db

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.model.dataObjectModels.Pois
import com.google.gson.annotations.SerializedName

/**
 * The id is not generated, so each row keeps the id from its JSON, and inserting an id that
 * already exists falls under the conflict rule of SitesDao.insertSite.
 */
@Entity(tableName = "siteDbTable")
data class SiteDbObject(
    @SerializedName("id")
    @PrimaryKey(autoGenerate = false)
    @NonNull
    var id: String,

    @SerializedName("cityName")
    var cityName: String? = null,

    @SerializedName("cityId")
    var cityId: String? = null,

    @SerializedName("siteName")
    var siteName: String? = null,

    @SerializedName("siteLatitude")
    var siteLatitude: Double? = null,

    @SerializedName("siteLongitude")
    var siteLongitude: Double? = null,

    @SerializedName("thumbnailImage")
    var thumbnailImage: String? = null,

    @SerializedName("shortDescription")
    var shortDescription: String? = null,

    @SerializedName("comingSoon")
    var comingSoon: Boolean? = null,

    @SerializedName("aboutAudio")
    var aboutAudio: AboutAudio? = null,

    @SerializedName("details")
    val details: Details,

    @SerializedName("pois")
    val pois: List<Pois>,

    var audiosDownloaded: Boolean,

    var sitePurchased: Boolean,

    var purchaseToken: String
)
