/*
 * Gson maps a site's JSON into this tree of details: facilities, rules, audio, opening times,
 * price, city and state ids, about text and in-app purchase. Each property reads the JSON key
 * named in its annotation. Serializable lets the whole tree go through Java serialization.
 */
package com.cyvenia.model.dataObjectModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization needs every nested type to be Serializable as well. Gson fills properties by
 * reflection, so a missing key can leave a non-null property null. freeSite is a var, and changing
 * it alters equals and hashCode.
 */
data class Details(
    @SerializedName("facilities")
    val facilities: List<Facilities>,
    @SerializedName("rules")
    val rules: List<Rules>,
    @SerializedName("validity")
    val validity: Int,
    @SerializedName("circumference")
    val circumference: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("audioDuration")
    val audioDuration: Int,
    @SerializedName("audio_files")
    val audio_files: List<Audio_files>,
    @SerializedName("beforeYouGoAudio")
    val beforeYouGoAudio: BeforeYouGoAudio,
    @SerializedName("bestTimeToGo")
    val bestTimeToGo: String,
    @SerializedName("bestTimeToLeave")
    val bestTimeToLeave: String,
    @SerializedName("cityId")
    val cityId: String,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("freeSite")
    var freeSite: Boolean,
    @SerializedName("freeTrialAudioDuration")
    val freeTrialAudioDuration: Int,
    @SerializedName("fullAudio")
    val fullAudio: Boolean,
    @SerializedName("knowMore")
    val knowMore: List<KnowMore>,
    @SerializedName("price")
    val price: Float,
    @SerializedName("siteClosingTime")
    val siteClosingTime: String,
    @SerializedName("siteOpeningTime")
    val siteOpeningTime: String,
    @SerializedName("siteTourDuration")
    val siteTourDuration: Float,
    @SerializedName("stateId")
    val stateId: String,
    @SerializedName("aboutSite")
    val aboutSite: AboutSite,
    @SerializedName("inAppPurchase")
    val inAppPurchase: InAppPurchase
) : Serializable
