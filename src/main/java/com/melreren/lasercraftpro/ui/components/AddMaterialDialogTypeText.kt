/*
 * Draws one material type name as bold monospace text in a fixed light grey, the label for each
 * dropdown item.
 */
package com.melreren.lasercraftpro.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

class AddMaterialDialogTypeText(
    val type: String
) {
    @Composable
    operator fun invoke() {
        // The colour is fixed here, not taken from the theme.
        Text(
            text = type,
            color = Color(0xFFEBEBEB),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace
        )
    }
}
