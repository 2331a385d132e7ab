/*
 * Renders a back-arrow icon button that pops the top entry off the given NavController's back
 * stack when tapped.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun BackNavigationButton(navController: NavController) {
    // The Boolean result of popBackStack is discarded.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "BACK")
    }
}
