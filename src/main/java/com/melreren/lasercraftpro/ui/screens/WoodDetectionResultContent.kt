/*
 * Renders the result of a wood detection call as a padded vertical list in which each section
 * appears only when its fields are present. The Success payload is unwrapped once, and every
 * section reads from it. Warnings are placed in an error-colored card, and their body is drawn by
 * WarningsContent.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melreren.lasercraftpro.model.WoodDetectionResponse
import com.melreren.lasercraftpro.network.ApiResult

@Composable
fun ColumnScope.WoodDetectionResultContent(state: ApiResult<WoodDetectionResponse>){
    // Callers must pass a Success state, because any other ApiResult fails this cast and throws
    // while composing.
    val result = (state as ApiResult.Success).data
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start) {
        // A null or empty species hides the heading entirely rather than showing "Detected: ".
        if(!result.species.isNullOrEmpty()){
            Text("Detected: ${result.species}", color = Color(0xFF10B981), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // A null lens value skips the row, and a value of 50 renders as "50mm".
        result.recommendedLensMm?.let {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                Text("Lens:", color = Color.White, fontSize = 14.sp)
                Text("${it}mm", color = Color.White, fontSize = 14.sp)
            }
        }
        // Power and speed share one row, so both must be non-null; if only one is set, neither is
        // shown.
        if(result.laserPower != null && result.speedMmPerSec != null){
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                Text("Power: ${result.laserPower}%", color = Color.White, fontSize = 14.sp)
                Text("Speed: ${result.speedMmPerSec} mm/s", color = Color.White, fontSize = 14.sp)
            }
        }
        // Passes get their own row, omitted when null.
        result.passes?.let {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                Text("Passes:", color = Color.White, fontSize = 14.sp)
                Text("${it}", color = Color.White, fontSize = 14.sp)
            }
        }

        // The card appears only for a non-empty warnings value, and WarningsContent receives the
        // whole state rather than the unwrapped result.
        if(!result.warnings.isNullOrEmpty()){
            Card(colors = CardDefaults.cardColors(MaterialTheme.colorScheme.errorContainer)) {
                WarningsContent(state)
            }
        }

    }
}
