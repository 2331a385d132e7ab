/*
 * Holds a saved laser material profile and maps each property to its snake_case JSON key through
 * Gson's SerializedName annotation.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; id, userId
 * and profileName start as empty strings, usageCount as 0, and the optional settings as null.
 */
data class MaterialProfile(
    @SerializedName("id") val id: String = "",
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("profile_name") val profileName: String = "",
    @SerializedName("wood_species") val woodSpecies: String? = null,
    @SerializedName("material_type") val materialType: String? = null,
    @SerializedName("thickness") val thickness: Double? = null,
    @SerializedName("default_laser_power") val defaultLaserPower: Int? = null,
    @SerializedName("default_laser_speed") val defaultLaserSpeed: Int? = null,
    @SerializedName("recommended_lens") val recommendedLens: String? = null,
    @SerializedName("custom_settings") val customSettings: CustomSettings? = null,
    @SerializedName("usage_count") val usageCount: Int = 0
)
