/*
 * Renders the "Projects" tab caption, highlighted only while selectedTab holds 0, the first index.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ProjectsTabLabel(
    selectedTab: MutableState<Int>,
) {
    // Reading selectedTab.value recomposes this Text on tab switches; a value of 0 takes the first
    // color and any other value takes the second.
    Text(
        "Projects",
        color = Color(if (selectedTab.value == 0) 0xFFFF6B35 else 0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}
