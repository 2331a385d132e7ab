/*
 * Per-material constants that LaserForgeEngine picks by name and feeds into its power and speed
 * formulas.
 */
package com.melreren.lasercraftpro.util

data class MaterialProperties(
    val density: Double,           // g/cm³
    val thermalConductivity: Double, // W/m·K
    val absorptionCoefficient: Double, // 0-1
    val vaporization: Double,      // °C
    val hardness: Double           // 0-5 scale
)
