/*
 * Mirrors Project's JSON keys field for field, but with two differences. The id is nullable and
 * defaults to null, so an instance can exist before any id is known. userId and projectName have
 * no defaults, so every caller must pass them.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, null properties are skipped when serializing. Any optional field
 * left unset, id included, is therefore omitted from the JSON rather than written as null.
 */
data class ProjectData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("user_id") val userId: String,
    @SerializedName("project_name") val projectName: String,
    @SerializedName("wood_species") val woodSpecies: String? = null,
    @SerializedName("wood_detection_data") val woodDetectionData: WoodDetectionData? = null,
    @SerializedName("material_thickness") val materialThickness: Double? = null,
    @SerializedName("laser_power") val laserPower: Int? = null,
    @SerializedName("laser_speed") val laserSpeed: Int? = null,
    @SerializedName("lens_type") val lensType: String? = null,
    @SerializedName("lens_focal_length") val lensFocalLength: Double? = null,
    @SerializedName("recommended_settings") val recommendedSettings: RecommendedSettings? = null,
    @SerializedName("design_prompt") val designPrompt: String? = null,
    @SerializedName("ai_suggestions") val aiSuggestions: AiSuggestions? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("is_favorite") val isFavorite: Boolean = false
)
