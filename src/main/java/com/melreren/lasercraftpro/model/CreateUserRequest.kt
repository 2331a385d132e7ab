/*
 * Wraps user data in a request whose table_name defaults to users unless overridden.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class CreateUserRequest(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("table_name")
    val tableName: String = "users",
    @SerializedName("data")
    val data: UserData
)
