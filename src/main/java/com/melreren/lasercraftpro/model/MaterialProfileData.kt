/*
 * Mirrors MaterialProfile's properties and snake_case JSON keys through Gson's SerializedName
 * annotation; only the id, userId and profileName declarations differ.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * userId and profileName have no defaults, so Kotlin callers must always pass them. id defaults to
 * null instead of an empty string, and usageCount starts at 0.
 */
data class MaterialProfileData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("user_id") val userId: String,
    @SerializedName("profile_name") val profileName: String,
    @SerializedName("wood_species") val woodSpecies: String? = null,
    @SerializedName("material_type") val materialType: String? = null,
    @SerializedName("thickness") val thickness: Double? = null,
    @SerializedName("default_laser_power") val defaultLaserPower: Int? = null,
    @SerializedName("default_laser_speed") val defaultLaserSpeed: Int? = null,
    @SerializedName("recommended_lens") val recommendedLens: String? = null,
    @SerializedName("custom_settings") val customSettings: CustomSettings? = null,
    @SerializedName("usage_count") val usageCount: Int = 0
)
