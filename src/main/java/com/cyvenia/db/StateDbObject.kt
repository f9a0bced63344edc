/*
 * Defines the Room entity for a state, which doubles as a Gson model. Each SerializedName maps a
 * JSON key onto a field, so server data can be parsed straight into rows. Here id is the only
 * non-null key and serves as the primary key. The cities list is stored only if a type converter
 * handles it. Room names the shortDescription column "ShortDescription", matching its JSON key.
 */
package com.cyvenia.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvenia.model.dataObjectModels.StateCitySlider
import com.google.gson.annotations.SerializedName

@Entity(tableName = "StateDbObject")
data class StateDbObject (
    @SerializedName("stateName")
    var stateName: String? = null,

    @PrimaryKey
    @SerializedName("id")
    var id : String,

    @SerializedName("thumbnailImage")
    var thumbnailImage: String? = null,

    @SerializedName("comingSoon")
    var comingSoon: Boolean? = null,

    @SerializedName("subtitle")
    var subtitle: String? = null,

    @SerializedName("stateImage")
    var stateImage: String? = null,

    @ColumnInfo(name = "ShortDescription")
    @SerializedName("ShortDescription")
    var shortDescription: String? = null,

    @SerializedName("countryName")
    var countryName: String? = null,

    @SerializedName("fullDescription")
    var fullDescription: String? = null,

    @SerializedName("cities")
    var cities: ArrayList<StateCitySlider>? = null,

    @SerializedName("countryId")
    var countryId: Int?,
    )
