/*
 * Lays out a material's laser settings as labelled rows, each with its own colour, and then a
 * notes block that appears only when notes are present. DetailRow draws each row from a label, a
 * formatted value and an accent colour.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melreren.lasercraftpro.ui.components.MaterialData

@Composable
fun MaterialInfoColumn(mat: MaterialData) {
    // A full-width padded column where 16dp spacing separates each row and the notes block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Values are formatted inline, so power 80 and speed 1200 show as "80%" and "1200 mm/min".
        DetailRow("Power:", "${mat.power}%", Color(0xFFFF6B35))
        DetailRow("Speed:", "${mat.speed} mm/min", Color(0xFF00FFFF))
        DetailRow("Passes:", "${mat.passes}", Color.White)
        // An empty notes string leaves out both the heading and the body, so no blank "Notes:"
        // label appears.
        if (mat.notes.isNotEmpty()) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Notes:",
                    color = Color(0xFF94A3B8),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = mat.notes,
                    color = Color(0xFF94A3B8),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
