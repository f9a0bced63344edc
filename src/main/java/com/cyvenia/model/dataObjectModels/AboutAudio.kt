/*
 * Room entity for the aboutAudioFiles table that Gson also fills from JSON with the same keys. id
 * is the primary key. The other fields may be null and are stored under audio-prefixed column
 * names.
 */
package com.cyvenia.model.dataObjectModels

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "aboutAudioFiles")
data class AboutAudio(
    @PrimaryKey
    @SerializedName("id")
    var id: String,
    @SerializedName("title")
    @ColumnInfo(name = "audioTitle")
    var title: String? = null,
    @SerializedName("file")
    @ColumnInfo(name = "audioFile")
    var file: String? = null,
    @SerializedName("description")
    @ColumnInfo(name = "audioDescription")
    var description: String? = null
) : Serializable
