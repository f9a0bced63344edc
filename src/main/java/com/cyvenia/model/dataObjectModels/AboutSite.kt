/*
 * Site record that Gson reads from JSON and Room stores in the about_site table, with id as the
 * primary key. Every field is a non-null val with matching JSON key and column name. Gson builds
 * this class without calling its constructor, so a key missing from the JSON can leave a field
 * null despite its type.
 */
package com.cyvenia.model.dataObjectModels

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "about_site")
data class AboutSite (

    @PrimaryKey
    @SerializedName(value = "id")
    val id: String,

    @ColumnInfo(name = "cityName")
    @SerializedName(value = "cityName")
    val cityName: String,

    @ColumnInfo(name = "siteName")
    @SerializedName(value = "siteName")
    val siteName: String,

    @ColumnInfo(name = "stateName")
    @SerializedName(value = "stateName")
    val stateName : String,

    @ColumnInfo(name = "siteLatitude")
    @SerializedName(value = "siteLatitude")
    val siteLatitude : Double,

    @ColumnInfo(name = "siteLongitude")
    @SerializedName(value = "siteLongitude")
    val siteLongitude : Double,

    @ColumnInfo(name = "thumbnailImage")
    @SerializedName(value = "thumbnailImage")
    val thumbnailImage : String,

    @ColumnInfo(name ="comingSoon")
    @SerializedName(value = "comingSoon")
    val comingSoon : Boolean,

    @ColumnInfo(name = "cardImages")
    @SerializedName(value = "cardImages")
    val cardImages : List<CardImages>,

    @ColumnInfo(name ="stateViewScreenImage")
    @SerializedName(value = "stateViewScreenImage")
    val stateViewScreenImage : String,

    @ColumnInfo(name = "shortDescription")
    @SerializedName(value = "shortDescription")
    val shortDescription : String,

    @ColumnInfo(name = "fullDescription")
    @SerializedName(value = "fullDescription")
    val fullDescription : String,

    @ColumnInfo(name = "audioZipFilePath")
    @SerializedName(value = "audioZipFilePath")
    val audioZipFilePath : String
):Serializable
