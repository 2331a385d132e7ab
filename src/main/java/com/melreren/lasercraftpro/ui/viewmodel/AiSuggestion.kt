/*
 * Holds one suggestion's title, description and image URL as immutable values.
 */
package com.melreren.lasercraftpro.ui.viewmodel

data class AiSuggestion(
    val title: String,
    val description: String,
    val image_url: String
)
