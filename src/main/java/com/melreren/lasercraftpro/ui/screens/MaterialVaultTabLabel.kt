/*
 * Renders the "Material Vault" tab caption, highlighted only while selectedTab holds 2.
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
internal fun MaterialVaultTabLabel(
    selectedTab: MutableState<Int>,
) {
    // Reading selectedTab.value recomposes this Text on tab switches; every index except 2,
    // whether negative or too large, gets the second color.
    Text(
        "Material Vault",
        color = Color(if (selectedTab.value == 2) 0xFFFF6B35 else 0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}
