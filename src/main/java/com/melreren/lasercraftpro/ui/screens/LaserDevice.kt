/*
 * Models a listed laser by kind (one of three fixed types), whole-number wattage and an active
 * flag.
 */
package com.melreren.lasercraftpro.ui.screens

enum class LaserDeviceType {
    DIODE,
    CO2,
    FIBER
}

/**
 * A laser as Laser Setup lists it; at most one is active.
 */
data class LaserDevice(
    val id: String,
    val name: String,
    val type: LaserDeviceType,
    val wattage: Int,
    val isActive: Boolean
)
