/*
 * Immutable record of one laser: identity, name, type, wattage, active flag.
 */
package com.melreren.lasercraftpro.ui.components

data class LaserProfile(
    val id: String,
    val name: String,
    val type: String,
    val wattage: Int,
    val isActive: Boolean
)
