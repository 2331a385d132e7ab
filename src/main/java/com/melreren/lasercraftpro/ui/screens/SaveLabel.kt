/*
 * Shows the label for a save action inside a RowScope: a small spinner while the shared
 * isSavingToPhotos flag is true, otherwise a save icon followed by the word Save. Both states use
 * the same light gray color. Reading the flag through MutableState.value makes this content
 * recompose when the caller changes it.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SaveLabel(isSavingToPhotos: MutableState<Boolean>) {
    if (isSavingToPhotos.value) {
        // The spinner replaces both the icon and the text, so the content narrows while saving.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color(0xFFE2E8F0),
            strokeWidth = 2.dp
        )
    } else {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is null, so accessibility services read only the following
            // Save text.
            Icon(
                imageVector = Icons.Default.SaveAlt,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFE2E8F0)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Save",
                color = Color(0xFFE2E8F0),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.5.sp
            )
        }
    }
}
