/*
 * Shows a white back-arrow icon button that pops the current destination off the given
 * NavController's back stack.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
fun BackButton(navController: NavController) {
    // The Boolean result of popBackStack is ignored, so a failed pop gives no feedback.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}
