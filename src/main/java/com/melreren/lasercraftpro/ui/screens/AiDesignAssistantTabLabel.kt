/*
 * Renders the "AI Design Assistant" tab caption, highlighted only while selectedTab holds 3.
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
internal fun AiDesignAssistantTabLabel(
    selectedTab: MutableState<Int>,
) {
    // Reading selectedTab.value makes this Text recompose on tab switches; every index except 3
    // gets the second color.
    Text(
        "AI Design Assistant",
        color = Color(if (selectedTab.value == 3) 0xFFFF6B35 else 0xFF64748B),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}
