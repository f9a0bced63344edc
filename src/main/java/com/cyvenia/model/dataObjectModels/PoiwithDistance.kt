/*
 * Pairs a nullable Pois with a Float distance, and is Serializable.
 */
package com.cyvenia.model.dataObjectModels

import java.io.Serializable

data class PoiwithDistance(
    var poi: Pois?, var distance: Float
) : Serializable
