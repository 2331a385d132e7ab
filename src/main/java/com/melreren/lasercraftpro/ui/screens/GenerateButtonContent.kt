/*
 * Draws the inner content of a generate button inside a RowScope, and its look depends on the
 * shared isGenerating state. The outer box fills the row and paints a gray gradient while
 * generating, or a cyan-to-orange gradient otherwise, with 12dp rounded corners and a shadow. An
 * inner box lays a faint white radial glow over that background. On top sits either a spinner or
 * the bold monospace label. Because the flag is read through MutableState.value, changing it from
 * the caller recomposes this content.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.melreren.lasercraftpro.R

@Composable
fun RowScope.GenerateButtonContent(isGenerating: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isGenerating.value) {
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF666666),
                            Color(0xFF444444)
                        )
                    )
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF00FFFF),
                            Color(0xFF00CCFF),
                            Color(0xFF66AAFF),
                            Color(0xFFFF8800),
                            Color(0xFFFF6600)
                        )
                    )
                },
                RoundedCornerShape(12.dp)
            )
            .shadow(12.dp, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        // This childless overlay fills the same area over the gradient. With the default center
        // and a radius of 100f pixels, the white tint at alpha 0x40 (about 25%) fades to
        // transparent 100px from the box center.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            Color(0x40FFFFFF),
                            Color.Transparent
                        ),
                        radius = 100f
                    )
                )
        )

        if (isGenerating.value) {
            // The box fills the row, so swapping the label for this 24dp spinner leaves the
            // button's size unchanged.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color(0xFFBB86FC),
                strokeWidth = 3.dp
            )
        } else {
            Text(
                text = stringResource(R.string.generate_ideas),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.shadow(2.dp, RoundedCornerShape(4.dp))
            )
        }
    }
}
