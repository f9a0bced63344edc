/*
 * Room entity for the beforeYouGoAudioFiles table, read by Gson from the same JSON keys as
 * AboutAudio. It reuses AboutAudio's column names in a separate table, with _id as the primary key
 * and every field required.
 */
package com.cyvenia.model.dataObjectModels

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "beforeYouGoAudioFiles")
data class BeforeYouGoAudio (

    @PrimaryKey
    @SerializedName("id")
    val _id :String,

    @SerializedName("title")
    @ColumnInfo(name = "audioTitle")
    val title :String,

    @SerializedName("description")
    @ColumnInfo(name = "audioDescription")
    val description :String,

    @SerializedName("file")
    @ColumnInfo(name = "audioFile")
    val file : String


) : Serializable
