/*
 * Renders the "Settings" tab caption, highlighted only while selectedTab holds 4, the index
 * SettingsTabIcon also checks.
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
internal fun SettingsTabLabel(
    selectedTab: MutableState<Int>,
) {
    // Reading selectedTab.value recomposes this Text on tab switches; every index except 4 gets
    // the second color.
    Text(
        "Settings",
        color = Color(if (selectedTab.value == 4) 0xFFFF6B35 else 0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}
