/*
 * Carries only the user's provider name, which defaults to "anonymous" when not supplied.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

data class UserData(
    @SerializedName("provider") val provider: String = "anonymous"
)
