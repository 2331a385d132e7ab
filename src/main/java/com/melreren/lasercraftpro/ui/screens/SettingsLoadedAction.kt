/*
 * Confirms loaded settings with a short snackbar, then navigates to the "design_prompt" route.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController

suspend fun showSettingsLoaded(snackbarHostState: SnackbarHostState, navController: NavController) {
    snackbarHostState.showSnackbar("Settings loaded", duration = SnackbarDuration.Short)
    // Reached only after the snackbar is dismissed.
    navController.navigate("design_prompt")
}
