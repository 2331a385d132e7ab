/*
 * Displays the held material's name as centred bold white monospace text, or a generic heading
 * while the state holds null.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.melreren.lasercraftpro.ui.components.MaterialData

@Composable
fun MaterialTitle(material: MutableState<MaterialData?>) {
    // Reading material.value here subscribes this composable, so it recomposes when the state is
    // set.
    Text(
        text = material.value?.name ?: "Material Details",
        color = Color.White,
        fontFamily = FontFamily.Monospace,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
