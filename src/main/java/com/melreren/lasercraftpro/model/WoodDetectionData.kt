/*
 * Holds a wood detection result read by Gson from snake_case keys: material and species,
 * confidence, laser power, speed, lens, passes, suitability score and text notes.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * Uses the same keys and types as WoodDetectionResponse; every field is nullable and null by
 * default.
 */
data class WoodDetectionData(
    @SerializedName("material_type") val materialType: String? = null,
    @SerializedName("species") val species: String? = null,
    @SerializedName("confidence") val confidence: Double? = null,
    @SerializedName("laser_power") val laserPower: Double? = null,
    @SerializedName("speed_mm_per_sec") val speedMmPerSec: Int? = null,
    @SerializedName("recommended_lens_mm") val recommendedLensMm: Double? = null,
    @SerializedName("passes") val passes: Int? = null,
    @SerializedName("suitability_score") val suitabilityScore: Int? = null,
    @SerializedName("characteristics") val characteristics: String? = null,
    @SerializedName("warnings") val warnings: String? = null
)
