/*
 * Deletes a stored material, shows a short confirmation snackbar, then returns to the previous
 * screen.
 */
package com.melreren.lasercraftpro.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController

suspend fun deleteMaterial(context: Context, materialId: String, snackbarHostState: SnackbarHostState, navController: NavController) {
    deleteMaterialFromStorage(context, materialId)
    // showSnackbar suspends until dismissed, so navigation back happens only after the message
    // closes.
    snackbarHostState.showSnackbar("Material deleted", duration = SnackbarDuration.Short)
    navController.popBackStack()
}
