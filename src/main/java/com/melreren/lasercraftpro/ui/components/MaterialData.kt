/*
 * Immutable record of one material with its power, speed, passes and notes.
 */
package com.melreren.lasercraftpro.ui.components

data class MaterialData(
    val id: String,
    val name: String,
    val type: String,
    val power: Int,
    val speed: Int,
    val passes: Int,
    val notes: String,
)
