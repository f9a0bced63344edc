/*
 * Gson reads the "build" array into a list of BuildInfo records.
 */
package com.cyvenia.model.response

import com.google.gson.annotations.SerializedName

data class GetBuildInformationResponse(
    @SerializedName("build")
    var build: ArrayList<BuildInfo>
) {
    /**
     * Property names match the JSON keys, including "_id" and "__v"; forceUpdate is read as a
     * Boolean and the rest as strings.
     */
    data class BuildInfo(
        @SerializedName("_id")
        var _id: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("type")
        var type: String,
        @SerializedName("version")
        var version: String,
        @SerializedName("forceUpdate")
        var forceUpdate: Boolean,
        @SerializedName("whatsNew")
        var whatsNew: String,
        @SerializedName("__v")
        var __v: String
    )
}
