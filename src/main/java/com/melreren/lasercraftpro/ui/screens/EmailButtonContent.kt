/*
 * Fills a button's row with a small progress spinner while images are being emailed, or with an
 * email icon and label otherwise, switching on the shared isEmailingImages state.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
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
internal fun RowScope.EmailButtonContent(
    isEmailingImages: MutableState<Boolean>
) {
    // Reading value here subscribes this composable to the MutableState, so when it is flipped
    // elsewhere the button recomposes into its other look.
    if (isEmailingImages.value) {
      CircularProgressIndicator(
          modifier = Modifier.size(20.dp),
          color = Color(0xFFE2E8F0),
          strokeWidth = 2.dp
      )
    } else {
      Row(
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
      ) {
        // The spinner, icon and label all use the same light colour, so the button keeps one tint
        // in both states.
        Icon(
            imageVector = Icons.Filled.Email,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFE2E8F0)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Email",
            color = Color(0xFFE2E8F0),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp
        )
      }
    }
}
