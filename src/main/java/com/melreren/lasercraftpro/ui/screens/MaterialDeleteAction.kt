package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material3.SnackbarDuration

suspend fun deleteMaterial(context: android.content.Context, materialId: String, snackbarHostState: androidx.compose.material3.SnackbarHostState, navController: androidx.navigation.NavController) {
    deleteMaterialFromStorage(context, materialId)
    // showSnackbar suspends until the snackbar is dismissed or times out, so the screen pops only
    // afterwards.
    snackbarHostState.showSnackbar("Material deleted", duration = SnackbarDuration.Short)
    navController.popBackStack()
}
