/*
 * Wraps material profile data in a request whose table_name defaults to material_profiles unless
 * overridden.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class CreateMaterialProfileRequest(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("table_name")
    val tableName: String = "material_profiles",
    @SerializedName("data")
    val data: MaterialProfileData
)
