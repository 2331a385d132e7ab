/*
 * Job kinds that set the power, speed, time and lens multipliers.
 */
package com.melreren.lasercraftpro.util

enum class OperationType {
    CUTTING,
    ENGRAVING,
    MARKING
}
