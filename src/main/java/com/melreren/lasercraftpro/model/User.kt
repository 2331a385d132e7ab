/*
 * Maps a user JSON object through Gson; id defaults to empty and provider to "anonymous" when not
 * supplied.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id") val id: String = "",
    @SerializedName("provider") val provider: String = "anonymous",
    @SerializedName("created_at") val createdAt: String? = null
)
