package com.melreren.lasercraftpro.ui.screens

import com.melreren.lasercraftpro.ui.viewmodel.AiSuggestion

/**
 * Implements the function type directly, so this object can be passed wherever an (AiSuggestion)
 * -> Unit callback is expected.
 */
object SuggestionClickHandler : (AiSuggestion) -> Unit {
    override fun invoke(clickedSuggestion: AiSuggestion) {
        // Clicks on a suggestion are ignored.
    }
}
