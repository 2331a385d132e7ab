/*
 * Renders the "Detect Wood" tab caption, highlighted only while selectedTab holds 1, the index
 * SearchTabIcon also checks.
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
internal fun DetectWoodTabLabel(
    selectedTab: MutableState<Int>,
) {
    // Reading selectedTab.value recomposes this Text on tab switches; every index except 1 gets
    // the second color.
    Text(
        "Detect Wood",
        color = Color(if (selectedTab.value == 1) 0xFFFF6B35 else 0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}
