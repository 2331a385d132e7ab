/*
 * Turns a material name, laser type, thickness, operation and file extension into a suggested
 * power, speed, job time, lens and explanation text. calculate is the only public entry point. It
 * looks up the material by name substring and the laser by enum, then derives power and speed from
 * those property tables using fixed factors. The speed is passed on to the time estimate, while
 * the lens and the explanation use the raw inputs. The object keeps no state, so calls are
 * independent and the same input always gives the same result.
 */
package com.melreren.lasercraftpro.util

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

object LaserForgeEngine {

    /**
     * Power and speed must be computed first, because the time estimate and the explanation take
     * them as inputs. The speed passed on is already clamped to 50..5000, so the divisions by
     * speed in the time estimate never see zero.
     */
    fun calculate(input: LaserCalculationInput): LaserCalculationResult {
        // Get material properties
        val materialProps = getMaterialProperties(input.material)
        // Get laser properties
        val laserProps = getLaserProperties(input.laserType)
        // Calculate optimal parameters
        val power = calculatePower(materialProps, laserProps, input.thickness, input.operationType)
        val speed = calculateSpeed(materialProps, laserProps, input.thickness, input.operationType)
        val estimatedLaserTime = calculateEstimatedLaserTime(
            input.fileExtension, input.material, input.thickness,
            speed, input.operationType, input.laserType
        )
        val recommendedLens = recommendOptimalLens(
            input.material, input.thickness, input.operationType, input.laserType
        )
        val technicalLogic = generateTechnicalLogic(
            input.material, input.thickness, input.operationType, input.laserType,
            power, speed
        )
        return LaserCalculationResult(
            speed = speed,
            power = power,
            laserTime = estimatedLaserTime,
            lens = recommendedLens,
            logic = technicalLogic
        )
    }

    /**
     * Checks run in order and the first keyword found in the name wins, so "Birch Plywood" gets
     * the birch values, not the plywood ones. Names that match no keyword fall through to a
     * generic default set.
     */
    private fun getMaterialProperties(material: String): MaterialProperties {
        return when {
            material.contains("pine", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.52,
                    thermalConductivity = 0.12,
                    absorptionCoefficient = 0.85,
                    vaporization = 2800.0,
                    hardness = 2.5
                )
            }
            material.contains("oak", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.75,
                    thermalConductivity = 0.17,
                    absorptionCoefficient = 0.82,
                    vaporization = 3200.0,
                    hardness = 4.2
                )
            }
            material.contains("maple", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.68,
                    thermalConductivity = 0.15,
                    absorptionCoefficient = 0.83,
                    vaporization = 3000.0,
                    hardness = 3.8
                )
            }
            material.contains("birch", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.64,
                    thermalConductivity = 0.14,
                    absorptionCoefficient = 0.84,
                    vaporization = 2900.0,
                    hardness = 3.5
                )
            }
            material.contains("plywood", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.55,
                    thermalConductivity = 0.13,
                    absorptionCoefficient = 0.80,
                    vaporization = 2700.0,
                    hardness = 3.0
                )
            }
            material.contains("mdf", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.72,
                    thermalConductivity = 0.16,
                    absorptionCoefficient = 0.78,
                    vaporization = 2600.0,
                    hardness = 2.8
                )
            }
            material.contains("acrylic", ignoreCase = true) -> {
                MaterialProperties(
                    density = 1.18,
                    thermalConductivity = 0.19,
                    absorptionCoefficient = 0.92,
                    vaporization = 1800.0,
                    hardness = 2.0
                )
            }
            material.contains("leather", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.86,
                    thermalConductivity = 0.14,
                    absorptionCoefficient = 0.88,
                    vaporization = 2200.0,
                    hardness = 1.5
                )
            }
            material.contains("cardboard", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.25,
                    thermalConductivity = 0.05,
                    absorptionCoefficient = 0.90,
                    vaporization = 1500.0,
                    hardness = 0.5
                )
            }
            material.contains("bamboo", ignoreCase = true) -> {
                MaterialProperties(
                    density = 0.60,
                    thermalConductivity = 0.13,
                    absorptionCoefficient = 0.85,
                    vaporization = 2900.0,
                    hardness = 3.2
                )
            }
            else -> {
                MaterialProperties(
                    density = 0.60,
                    thermalConductivity = 0.14,
                    absorptionCoefficient = 0.83,
                    vaporization = 2800.0,
                    hardness = 3.0
                )
            }
        }
    }

    /**
     * DIODE, CO2 and FIBER each map to a fixed set of constants.
     */
    private fun getLaserProperties(laserType: LaserType): LaserProperties {
        return when (laserType) {
            LaserType.DIODE -> {
                LaserProperties(
                    wavelength = 445.0,
                    maxPower = 40.0,
                    efficiency = 0.25,
                    beamQuality = 2.5,
                    focusability = 0.7
                )
            }
            LaserType.CO2 -> {
                LaserProperties(
                    wavelength = 10600.0,
                    maxPower = 150.0,
                    efficiency = 0.15,
                    beamQuality = 1.1,
                    focusability = 0.95
                )
            }
            LaserType.FIBER -> {
                LaserProperties(
                    wavelength = 1064.0,
                    maxPower = 100.0,
                    efficiency = 0.35,
                    beamQuality = 1.2,
                    focusability = 0.9
                )
            }
        }
    }

    /**
     * Returns a percentage clamped to 5..100. Example for pine, CO2, cutting, 3 mm: energyDensity
     * is 0.52 × 2800 = 1456 and absorptionFactor is 0.85 × (0.98 × 0.85) ≈ 0.708, so basePower ≈
     * 2.056. Then 2.056 × 1.8 × 3^1.3 (≈ 4.17) × 0.95 ≈ 14.7, which is returned as 15.
     */
    private fun calculatePower(
        material: MaterialProperties,
        laser: LaserProperties,
        thickness: Double,
        operation: OperationType
    ): Int {
        val energyDensity = material.density * material.vaporization
        // absorptionCoefficient enters twice, once here and once inside getWavelengthAbsorption,
        // so the divisor scales with its square.
        val absorptionFactor = material.absorptionCoefficient * getWavelengthAbsorption(laser.wavelength, material)
        val operationMultiplier = when (operation) {
            OperationType.CUTTING -> 1.8
            OperationType.ENGRAVING -> 1.0
            OperationType.MARKING -> 0.6
        }
        // For cutting, power grows faster than thickness; for the other two operations it grows
        // linearly. A thickness of 0 makes the product 0, so the result is the 5 floor.
        val thicknessMultiplier = when (operation) {
            OperationType.CUTTING -> thickness.pow(1.3)
            OperationType.ENGRAVING -> 0.8 * thickness
            OperationType.MARKING -> 0.4 * thickness
        }
        // Hardness 3.0 is neutral, and each point above it adds 10 % power, so oak at 4.2 gives
        // 1.12.
        val hardnessFactor = 1.0 + 0.1 * (material.hardness - 3.0)
        val basePower = (energyDensity / absorptionFactor) * 0.001
        return (basePower * operationMultiplier * thicknessMultiplier * hardnessFactor)
            .coerceIn(5.0, 100.0).roundToInt()
    }

    /**
     * Returns mm/min clamped to 50..5000. For pine, CO2, cutting, 3 mm: diffusivity is 0.12 / 780
     * ≈ 0.000154 and the beam value is 0.1 × 1.05 = 0.105, so the maximum is 60000 × √0.001465 ≈
     * 2297. Then 2297 × 0.2 / 1.9 / 0.925 ≈ 261.
     */
    private fun calculateSpeed(
        material: MaterialProperties,
        laser: LaserProperties,
        thickness: Double,
        operation: OperationType
    ): Int {
        // Specific heat capacity approximation (J/kg·K)
        val specificHeat = 1500.0

        val thermalDiffusivity = material.thermalConductivity / (material.density * specificHeat)
        // Higher focusability shrinks this value and so raises the maximum speed: CO2 at 0.95
        // gives 0.105, diode at 0.7 gives 0.13.
        val beamDiameter = 0.1 * (2.0 - laser.focusability)

        // Calculated Maximum Speed
        val maxTheoreticalSpeed = 60000 * sqrt(thermalDiffusivity / beamDiameter)

        val operationFactor = when (operation) {
            OperationType.CUTTING -> 0.2
            OperationType.ENGRAVING -> 0.6
            OperationType.MARKING -> 1.0
        }
        // A thickness of 0 leaves the factor at 1, and each millimetre lowers it; 3 mm gives
        // 1/1.9.
        val thicknessFactor = 1.0 / (0.3 * thickness + 1.0)
        // Materials harder than 3.0 slow the result and softer ones speed it up; leather at 1.5
        // gives 1/0.775 ≈ 1.29.
        val hardnessFactor = 1.0 / (0.15 * (material.hardness - 3.0) + 1.0)

        return (maxTheoreticalSpeed * operationFactor * thicknessFactor * hardnessFactor)
            .coerceIn(50.0, 5000.0)
            .roundToInt()
    }

    /**
     * Branches on the lowercased extension, and each branch yields minutes that formatTime turns
     * into text. Thickness scales every branch except raster marking, so a thickness of 0
     * otherwise shows "0 Seconds".
     */
    private fun calculateEstimatedLaserTime(
        fileExtension: String,
        material: String,
        thickness: Double,
        speed: Int,
        operation: OperationType,
        laserType: LaserType
    ): String {
        val time = when (fileExtension.lowercase()) {
            "dxf" -> {
                // DXF files are vector-based with precise geometry
                val complexityFactor = when (operation) {
                    OperationType.CUTTING -> 4.0
                    OperationType.ENGRAVING -> 2.5
                    OperationType.MARKING -> 1.8
                }

                val precisionFactor = 1.2
                // Example: cutting 3 mm at 261 mm/min gives 4 × 3 × 1.2 = 14.4, and 14.4 / 261 ×
                // 2500 ≈ 137.9 minutes, shown as "2h 18m".
                val pathLength = complexityFactor * thickness * precisionFactor
                (pathLength / speed.toDouble()) * 2500.0 // Convert to minutes
            }
            "svg" -> {
                val complexityFactor = when (operation) {
                    OperationType.CUTTING -> 3.5
                    OperationType.ENGRAVING -> 2.2
                    OperationType.MARKING -> 1.5
                }

                // This uses a different keyword table from getMaterialProperties, so one name can
                // fall into different groups: "Birch Plywood" is birch there but plywood (1.2)
                // here.
                val materialComplexity = getMaterialComplexityFactor(material)
                val svgPathLength = complexityFactor * thickness * materialComplexity

                (svgPathLength / speed.toDouble()) * 2000.0 // Convert to minutes
            }
            "jpg", "png", "jpeg" -> {
                // Raster images - time depends on resolution and fill area
                val imageResolution = when (laserType) {
                    LaserType.DIODE -> 300
                    LaserType.CO2 -> 500
                    LaserType.FIBER -> 600
                }

                // Estimate based on a standard image area
                val estimatedArea = 100.0

                // Resolution, area and the 0.393701 factor are fixed, so the line count depends
                // only on the laser type: diode gives 300 × 10 × 0.393701 → 1181, CO2 gives 1968
                // and fiber gives 2362.
                val linesToCut = (imageResolution * sqrt(estimatedArea) * 0.393701).toInt()
                // speed is an Int, but the 60.0 makes this a Double division. At 1000 mm/min each
                // line takes 0.06, so a diode raster comes to about 70.9 minutes before the
                // operation factor.
                val timePerLine = 60.0 / speed

                val baseTime = linesToCut * timePerLine

                // The else branch covers only cutting and scales by the full thickness; engraving
                // uses half the thickness and marking ignores it.
                when (operation) {
                    OperationType.ENGRAVING -> baseTime * (thickness * 0.5)
                    OperationType.MARKING -> baseTime * 0.3
                    else -> baseTime * thickness
                }
            }
            else -> {
                // Fallback for other file types
                val complexityFactor = 2.0 // Default complexity
                (1500.0 / speed.toDouble()) * (complexityFactor * thickness)
            }
        }

        // Convert minutes to more user-friendly format
        return formatTime(time)
    }

    // Lens recommendation based on material and operation
    private fun recommendOptimalLens(
        material: String,
        thickness: Double,
        operation: OperationType,
        laserType: LaserType
    ): String {
        // Base focal length recommendations in inches
        val baseFocalLength = when {
            // Branches are tested in order, so a case that fails an earlier test falls to a later
            // one. Cutting 2 mm skips the first two and gets 2.5, and engraving 8 mm fails the
            // cutting-only 4.0 test and gets 6.0.
            thickness <= 1.0 && operation == OperationType.MARKING -> 1.5
            thickness <= 3.0 && operation in listOf(OperationType.ENGRAVING, OperationType.MARKING) -> 2.0
            thickness <= 6.0 -> 2.5
            thickness <= 12.0 && operation == OperationType.CUTTING -> 4.0
            thickness <= 20.0 -> 6.0
            else -> 7.5
        }

        // Adjust for laser type
        val adjustedFocalLength = when (laserType) {
            // Diode lengthens the base, so 2.5 becomes 3.0; fiber shortens it, so 2.0 becomes 1.8.
            LaserType.DIODE -> baseFocalLength * 1.2
            LaserType.CO2 -> baseFocalLength
            LaserType.FIBER -> baseFocalLength * 0.9
        }

        // Rounded to hundredths, so 1.5 * 1.2 prints as 1.8, plus a trailing double quote as the
        // inch mark, for example CO2 at 2.5.
        return "${(adjustedFocalLength * 100).roundToInt() / 100.0}\""
    }

    // Technical logic generation with detailed explanation
    private fun generateTechnicalLogic(
        material: String,
        thickness: Double,
        operation: OperationType,
        laserType: LaserType,
        power: Int,
        speed: Int
    ): String {
        // Only the first space-separated word is kept and capitalised, so "baltic birch plywood"
        // appears as "Baltic". An empty name yields an empty word rather than throwing.
        val materialType = material.split(" ").first().lowercase().replaceFirstChar { it.uppercase() }
        val laserName = laserType.name.lowercase().replaceFirstChar { it.uppercase() }
        val operationType = operation.name.lowercase()

        return buildString {
            // thickness is interpolated as a Double, so 3 prints as "3.0mm".
            append("Physics-based calculation for $materialType (${thickness}mm) using $laserName laser. ")
            append("Power ($power%) optimized for material density and thermal absorption. ")
            append("Speed ($speed mm/min) based on thermal diffusivity and $operationType requirements. ")
            append("Wavelength-specific absorption coefficients applied.")
        }
    }

    /**
     * Bands are tested from the lowest wavelength up: diode 445 gets 0.95, fiber 1064 gets 0.65
     * and CO2 10600 gets 0.98. Anything from 2000 to 10000 inclusive gets 0.8. The band value is
     * then multiplied by the material's coefficient.
     */
    private fun getWavelengthAbsorption(wavelength: Double, material: MaterialProperties): Double {
        return when {
            wavelength < 500 -> 0.95
            wavelength < 1000 -> 0.75
            wavelength < 2000 -> 0.65
            wavelength > 10000 -> 0.98
            else -> 0.8
        } * material.absorptionCoefficient
    }

    /**
     * Called only from the svg branch of the time estimate; unmatched names get a neutral 1.0.
     */
    private fun getMaterialComplexityFactor(material: String): Double {
        return when {
            material.contains("mdf", ignoreCase = true) ||
                    material.contains("plywood", ignoreCase = true) -> 1.2
            material.contains("hardwood", ignoreCase = true) ||
                    material.contains("oak", ignoreCase = true) -> 1.4
            material.contains("softwood", ignoreCase = true) ||
                    material.contains("pine", ignoreCase = true) -> 0.9
            material.contains("acrylic", ignoreCase = true) -> 0.8
            material.contains("leather", ignoreCase = true) -> 1.1
            else -> 1.0
        }
    }

    /**
     * Under 1 minute shows seconds and under 60 shows whole minutes. Otherwise it rounds to whole
     * minutes and shows them as hours plus the remaining minutes.
     */
    private fun formatTime(minutes: Double): String {
        return when {
            minutes < 1.0 -> "${(minutes * 60).roundToInt()} Seconds"
            // The tests use the unrounded value, so 59.6 minutes shows as "60 Minutes" and 0.995
            // minutes as "60 Seconds".
            minutes < 60.0 -> "${minutes.roundToInt()} Minutes"
            else -> {
                // Rounding happens before the split, so 119.6 minutes becomes 120 and shows as "2h
                // 0m".
                val wholeMinutes = minutes.roundToInt()
                val hours = wholeMinutes / 60
                val remainingMinutes = wholeMinutes % 60
                "${hours}h ${remainingMinutes}m"
            }
        }
    }
}
