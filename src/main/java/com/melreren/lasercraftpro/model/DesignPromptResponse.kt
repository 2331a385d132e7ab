/*
 * Models a Gson-read reply about a material species: its characteristics, recommended laser power,
 * speed and lens, engraving tips, a premium insight and related questions.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * Recommendations are Strings rather than numbers, so they keep whatever text the JSON holds;
 * every field defaults to null, so missing keys stay null.
 */
data class DesignPromptResponse(
    @SerializedName("species")
    val species: String? = null,
    @SerializedName("characteristics")
    val characteristics: String? = null,
    @SerializedName("recommended_laser_power")
    val recommendedLaserPower: String? = null,
    @SerializedName("recommended_speed")
    val recommendedSpeed: String? = null,
    @SerializedName("recommended_lens")
    val recommendedLens: String? = null,
    @SerializedName("engraving_tips")
    val engravingTips: String? = null,
    @SerializedName("premium_insight")
    val premiumInsight: String? = null,
    @SerializedName("related_questions")
    val relatedQuestions: List<String>? = null
)
