package com.melreren.lasercraftpro.util

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Theme manager; the app always uses dark mode
 */
object ThemeManager {
    private const val THEME_PREFS = "theme_preferences"
    private const val DARK_MODE_KEY = "dark_mode"
    
    // State holder for Compose
    private var _isDarkMode: MutableState<Boolean> = mutableStateOf(true) // Default to dark mode
    /**
     * Reads a constant rather than _isDarkMode, so it stays true whatever that state holds.
     */
    val isDarkMode: Boolean
        get() = true // Always dark mode since light mode is disabled
    
    fun initialize(context: Context) {
        // Force dark mode always - disable light mode functionality
        _isDarkMode.value = true
    }
    
    fun toggleTheme(context: Context) {
        // Disabled - always stay in dark mode
    }
    
    /**
     * isDark is ignored; the state is always set to true.
     */
    fun setDarkMode(context: Context, isDark: Boolean) {
        // Force dark mode always
        _isDarkMode.value = true
    }
    
    private fun saveThemePreference(context: Context, isDark: Boolean) {
        val prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE)
        // Stores true no matter what isDark holds.
        prefs.edit().putBoolean(DARK_MODE_KEY, true).apply() // Always save dark mode
    }
}
