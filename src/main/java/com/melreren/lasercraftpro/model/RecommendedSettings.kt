/*
 * Holds recommended laser power, speed, lens and engraving notes as text read by Gson from
 * snake_case keys; each field is nullable and null by default, so absent keys leave it null.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class RecommendedSettings(
    @SerializedName("recommended_laser_power") val recommendedLaserPower: String? = null,
    @SerializedName("recommended_speed") val recommendedSpeed: String? = null,
    @SerializedName("recommended_lens") val recommendedLens: String? = null,
    @SerializedName("engraving_notes") val engravingNotes: String? = null
)
