/*
 * Holds suggestion fields that Gson maps from snake_case JSON keys; each defaults to null when
 * absent.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class AiSuggestions(
    @SerializedName("design_ideas")
    val designIdeas: List<String>? = null,
    @SerializedName("material_pairing")
    val materialPairing: String? = null,
    @SerializedName("optimization_tips")
    val optimizationTips: String? = null
)
