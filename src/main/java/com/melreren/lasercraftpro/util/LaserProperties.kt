/*
 * Per-laser constants; LaserForgeEngine's power and speed formulas read wavelength and
 * focusability.
 */
package com.melreren.lasercraftpro.util

data class LaserProperties(
    val wavelength: Double,        // nanometers
    val maxPower: Double,          // watts
    val efficiency: Double,        // 0-1
    val beamQuality: Double,       // M² factor
    val focusability: Double       // 0-1
)
