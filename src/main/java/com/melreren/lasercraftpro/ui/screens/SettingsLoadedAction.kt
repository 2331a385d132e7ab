package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material3.SnackbarDuration

suspend fun showSettingsLoaded(snackbarHostState: androidx.compose.material3.SnackbarHostState, navController: androidx.navigation.NavController) {
    snackbarHostState.showSnackbar("Settings loaded", duration = SnackbarDuration.Short)
    // Navigation waits until the snackbar is dismissed or its short duration ends.
    navController.navigate("design_prompt")
}
