/*
 * Holds calculated laser settings: integer speed and power, plus time, lens and logic as text.
 */
package com.melreren.lasercraftpro.util

data class LaserCalculationResult(
    val speed: Int,
    val power: Int,
    val laserTime: String,
    val lens: String,
    val logic: String
)
