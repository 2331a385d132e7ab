/*
 * Starts the app: the theme is initialized and, when no user id is stored, the anonymous user is
 * requested before any UI is composed. The composed content then picks between onboarding and the
 * navigation graph from a Compose state seeded from preferences. One activity-scoped MainViewModel
 * is handed to both the main and design prompt screens, so both see the same state.
 */
package com.melreren.lasercraftpro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.melreren.lasercraftpro.ui.screens.DesignPromptScreen
import com.melreren.lasercraftpro.ui.screens.LaserSetupScreen
import com.melreren.lasercraftpro.ui.screens.MainScreen
import com.melreren.lasercraftpro.ui.screens.MaterialDetailScreen
import com.melreren.lasercraftpro.ui.screens.OnboardingScreen
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import com.melreren.lasercraftpro.util.PreferencesManager
import com.melreren.lasercraftpro.util.ThemeManager

/**
 * The launcher activity: onboarding until it is completed, then the main screen and the screens
 * it navigates to. A first start creates the anonymous user on the backend.
 */
class MainActivity : ComponentActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent because the color scheme below reads ThemeManager.isDarkMode.
        ThemeManager.initialize(this)
        val prefsManager = PreferencesManager(this)
        if (prefsManager.userId == null) {
            // The view model receives prefsManager; AppStartTest waits for userId to become
            // non-null after this call, so the new id ends up in these preferences.
            viewModel.createAnonymousUser(prefsManager)
        }
        setContent {
            MaterialTheme(colorScheme = if (ThemeManager.isDarkMode) darkColorScheme(onPrimary = Color.White) else lightColorScheme()) {
                // Seeded once from preferences. The onboarding callback sets both the stored flag
                // and this state, so the NavHost replaces onboarding at once, and a recreated
                // activity reads the stored true.
                var onboardingCompleted by remember { mutableStateOf(prefsManager.onboardingCompleted) }
                if (!onboardingCompleted) {
                    OnboardingScreen(onComplete = { doNotShowAgain ->
                        prefsManager.skipTutorial = doNotShowAgain
                        prefsManager.onboardingCompleted = true
                        onboardingCompleted = true
                    })
                } else {
                    val navController = rememberNavController()
                    // Route names here must match the strings the screens pass to navigate, such
                    // as "laser_setup" and "material_detail/${id}". A missing materialId reaches
                    // the detail screen as an empty string.
                    NavHost(navController = navController, startDestination = "main") {
                        composable("main") { MainScreen(navController, viewModel) }
                        composable("design_prompt") { DesignPromptScreen(navController, viewModel) }
                        composable("laser_setup") { LaserSetupScreen(navController) }
                        composable("material_detail/{materialId}") { entry ->
                            MaterialDetailScreen(navController, entry.arguments?.getString("materialId").orEmpty())
                        }
                    }
                }
            }
        }
    }
}
