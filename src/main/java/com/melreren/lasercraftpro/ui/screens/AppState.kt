package com.melreren.lasercraftpro.ui.screens

/**
 * State of the AI design assistant: one image path per result slot, null while the slot is empty.
 */
data class AppState(
    val designImages: List<String?> = listOf(null, null, null)
)
