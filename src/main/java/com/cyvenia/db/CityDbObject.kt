/*
 * Describes one city both as a Room table row and as a JSON object parsed by Gson. Each property
 * uses one name for both its column and its JSON key, so a server payload can be decoded straight
 * into this class and stored as is. Every field except id is nullable with a null default, so keys
 * absent from the JSON stay null.
 */
package com.cyvenia.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cyvenia.model.dataObjectModels.Sites
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The id primary key allows only one row per id. The sites list can be stored only through a
 * TypeConverter that turns it into a column value. The property shortDescription is stored and
 * read under the key ShortDescription.
 */
@Entity(tableName = "CityDbObject")
data class CityDbObject(
        @ColumnInfo(name = "version")
        @SerializedName("version")
        var version: kotlin.String? = null,
        @PrimaryKey
        @ColumnInfo(name = "id")
        @SerializedName("id")
        var id: kotlin.String,

        @ColumnInfo(name = "cityName")
        @SerializedName("cityName")
        var cityName: kotlin.String? = null,

        @ColumnInfo(name = "thumbnailImage")
        @SerializedName("thumbnailImage")
        var thumbnailImage: kotlin.String? = null,

        @ColumnInfo(name = "cardImage")
        @SerializedName("cardImage")
        var cardImage: kotlin.String? = null,

        @ColumnInfo(name = "imgDescription")
        @SerializedName("imgDescription")
        var imgDescription: kotlin.String? = null,

        @ColumnInfo(name = "fullDescription")
        @SerializedName("fullDescription")
        var fullDescription: kotlin.String? = null,

        @ColumnInfo(name = "comingSoon")
        @SerializedName("comingSoon")
        var comingSoon: kotlin.Boolean? = null,


        @ColumnInfo(name = "stateId")
        @SerializedName("stateId")
        var stateId: kotlin.String? = null,


        @ColumnInfo(name = "__v")
        @SerializedName("__v")
        var __v: kotlin.String? = null,

        @ColumnInfo(name = "stateName")
        @SerializedName("stateName")
        var stateName: kotlin.String? = null,
        @ColumnInfo(name = "cityImage")
        @SerializedName("cityImage")
        var cityImage: kotlin.String? = null,

        @ColumnInfo(name = "ShortDescription")
        @SerializedName("ShortDescription")
        var shortDescription: kotlin.String? = null,
        @ColumnInfo(name = "sites")
        @SerializedName("sites")
        var sites: ArrayList<Sites>? = null

)
