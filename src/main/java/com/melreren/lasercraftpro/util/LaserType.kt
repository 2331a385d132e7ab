/*
 * Laser families that select property tables, lens scaling and raster resolution.
 */
package com.melreren.lasercraftpro.util

enum class LaserType {
    DIODE,
    CO2,
    FIBER
}
