package com.melreren.lasercraftpro.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** Expected values worked out by hand from the engine's formulas. */
class LaserForgeEngineTest {
    private fun calculate(laser: LaserType, material: String, thickness: Double, file: String, operation: OperationType) =
        LaserForgeEngine.calculate(LaserCalculationInput(laser, material, thickness, file, operation))

    @Test
    fun dxfCutOfPineWithCo2() {
        // energy 0.52 * 2800 = 1456, absorption 0.85 * (0.98 * 0.85) = 0.708, base 2.0566;
        // * 1.8 * 3^1.3 * 0.95 = 14.67 -> 15 %. Speed 60000 * sqrt((0.12 / 780) / 0.105) * 0.2
        // * (1 / 1.9) * (1 / 0.925) = 261.4 -> 261. DXF: 4 * 3 * 1.2 / 261 * 2500 = 137.9 min.
        val result = calculate(LaserType.CO2, "Pine", 3.0, "DXF", OperationType.CUTTING)
        assertEquals(LaserCalculationResult(261, 15, "2h 18m", "2.5\"",
            "Physics-based calculation for Pine (3.0mm) using Co2 laser. Power (15%) optimized for material " +
                "density and thermal absorption. Speed (261 mm/min) based on thermal diffusivity and cutting " +
                "requirements. Wavelength-specific absorption coefficients applied."), result)
    }

    @Test
    fun rasterEngraveOfOakWithADiode() {
        // power 2400 / (0.82 * 0.95 * 0.82) * 0.001 * 1.0 * 1.6 * 1.12 = 6.73 -> 7 %;
        // speed 650; raster: 1181 lines * 60 / 650 * (2 * 0.5) = 109.0 min; lens 2.0 * 1.2.
        val result = calculate(LaserType.DIODE, "Oak", 2.0, "png", OperationType.ENGRAVING)
        assertEquals(listOf(650, 7, "1h 49m", "2.4\""), listOf(result.speed, result.power, result.laserTime, result.lens))
    }

    @Test
    fun unknownMaterialTakesTheGenericPropertiesAndPowerFloor() {
        // Walnut is not in the table: density 0.60, hardness 3.0. Marking power 4.50 clamps up to 5;
        // speed 902.5 -> 903; SVG 1.5 * 5 * 1.0 / 903 * 2000 = 16.6 min; lens 2.5 * 0.9.
        val result = calculate(LaserType.FIBER, "Walnut", 5.0, "svg", OperationType.MARKING)
        assertEquals(listOf(903, 5, "17 Minutes", "2.25\""), listOf(result.speed, result.power, result.laserTime, result.lens))
    }

    @Test
    fun thickCutClampsPowerAtTheCeilingAndTakesTheLongestLens() {
        // MDF 25 mm: power 363.7 clamps to 100; speed 54.7 -> 55; other file types:
        // 1500 / 55 * (2 * 25) = 1363.6 min; over 20 mm the lens is 7.5".
        val result = calculate(LaserType.CO2, "MDF", 25.0, "ai", OperationType.CUTTING)
        assertEquals(listOf(55, 100, "22h 44m", "7.5\""), listOf(result.speed, result.power, result.laserTime, result.lens))
    }
}
