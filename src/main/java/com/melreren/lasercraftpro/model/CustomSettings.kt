/*
 * Carries per-job laser cut and fill power and speed, air assist, offset fill and dpi, mapped by
 * Gson to snake_case keys.
 */
package com.melreren.lasercraftpro.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a settings object can hold any subset of values.
 */
data class CustomSettings(
    @SerializedName("cut_power")
    val cutPower: Int? = null,
    @SerializedName("cut_speed")
    val cutSpeed: Int? = null,
    @SerializedName("fill_power")
    val fillPower: Int? = null,
    @SerializedName("fill_speed")
    val fillSpeed: Int? = null,
    @SerializedName("air_assist")
    val airAssist: String? = null,
    @SerializedName("offset_fill")
    val offsetFill: Boolean? = null,
    @SerializedName("dpi")
    val dpi: Int? = null
)
