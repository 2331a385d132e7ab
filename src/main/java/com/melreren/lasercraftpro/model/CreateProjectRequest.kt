/*
 * Wraps project data in a request whose table_name defaults to projects unless overridden.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class CreateProjectRequest(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("table_name")
    val tableName: String = "projects",
    @SerializedName("data")
    val data: ProjectData
)
