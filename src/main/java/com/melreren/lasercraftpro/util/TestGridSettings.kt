/*
 * Holds one test grid's settings: project, operation, material and thickness, power and speed
 * ranges with steps, and an email address.
 */
package com.melreren.lasercraftpro.util

/**
 * No checks run at construction, so min, max and step values are kept exactly as passed.
 */
data class TestGridSettings(
    val projectType: String,
    val operation: String,
    val materialType: String,
    val thickness: Double,
    val powerMin: Int,
    val powerMax: Int,
    val powerStep: Int,
    val speedMin: Int,
    val speedMax: Int,
    val speedStep: Int,
    val emailAddress: String
)
