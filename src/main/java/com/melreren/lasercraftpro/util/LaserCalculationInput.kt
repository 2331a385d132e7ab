package com.melreren.lasercraftpro.util

// ─── Data Classes ───────────────────────────────────────────────────────────
data class LaserCalculationInput(
    val laserType: LaserType,
    val material: String,
    val thickness: Double,
    val fileExtension: String,
    val operationType: OperationType
)
