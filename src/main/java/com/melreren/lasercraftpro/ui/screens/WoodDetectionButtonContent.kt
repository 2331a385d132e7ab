/*
 * Draws the content of the "Continue to Design" button from a successful wood detection result.
 * The state is cast to Success, and its species picks the gradient. A centered bold white
 * monospace label sits on a 12dp rounded box that has a shadow.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.melreren.lasercraftpro.model.WoodDetectionResponse
import com.melreren.lasercraftpro.network.ApiResult

// Orange gradient when a species was detected, grey otherwise.
@Composable internal fun RowScope.WoodDetectionButtonContent(state: ApiResult<WoodDetectionResponse>) {
    // Precondition: callers must pass only a Success state, since any other ApiResult variant
    // makes this cast throw.
    val success = state as ApiResult.Success
    val bgBrush = if (success.data.species != null)
        Brush.horizontalGradient(listOf(Color(0xFFFF6B35), Color(0xFFFF8C42)))
    else
        Brush.horizontalGradient(listOf(Color(0xFF666666), Color(0xFF444444)))
    // Background and shadow share the 12dp corner radius so their outlines match, and clip = false
    // keeps the shadow from clipping the content.
    Box(
        Modifier.fillMaxSize()
            .background(bgBrush, RoundedCornerShape(12.dp))
            .shadow(8.dp, RoundedCornerShape(12.dp), clip = false),
        contentAlignment = Alignment.Center
    ) {
        // The label text is the same in both cases; only the background shows whether a species
        // was found.
        Text("Continue to Design", color = Color.White, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}
