/*
 * Launches the whole app under Robolectric against the StandInRule server. It checks first-start
 * user creation, the onboarding paths and the bottom-bar tabs by the texts they show. Preferences
 * are read back through a fresh PreferencesManager to confirm what the UI stored.
 */
package com.melreren.lasercraftpro

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.melreren.lasercraftpro.util.PreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Order 0 makes StandInRule the outer rule, so its server is running before the compose rule
     * starts and is torn down after it.
     */
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val prefs get() = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Test
    fun firstStartShowsOnboardingAndStoresTheBackendsAnonymousUser() {
        launchApp()
        compose.waitForText("WELCOME")
        // User creation goes over the network asynchronously, so the test polls up to 15 seconds
        // for the stored id.
        compose.waitUntil(15_000) { prefs.userId != null }
        assertTrue(prefs.isLoggedIn)
        // The id is the one the stand-in stored in its users table.
        val users = java.net.URL("${standIn.url}records?app_id=YOUR_APP_ID&table_name=users").readText()
        assertTrue(users, users.contains("\"id\":\"${prefs.userId}\""))
    }

    @Test
    fun nextWalksTheSevenPagesAndGetStartedEndsOnboardingForGood() {
        val scenario = launchApp()
        val titles = listOf("WELCOME", "WOOD DETECTION", "LASER SETTINGS", "PROJECT TRACKING",
            "TEST GRID GENERATOR", "AI DESIGN ASSISTANT", "MATERIAL PROFILES")
        titles.forEachIndexed { page, title ->
            compose.waitForText(title)
            // Pages 0 to 5 show Next; the seventh page, index 6, shows Get Started.
            compose.onNodeWithText(if (page < 6) "Next" else "Get Started").assertExists().performClick()
        }
        compose.waitForText("Projects")
        assertTrue(prefs.onboardingCompleted)

        // Recreating the activity must read the stored flag and go straight to the tabs, so SKIP
        // never appears.
        scenario.recreate()
        compose.waitForText("Scan")
        compose.onNodeWithText("SKIP").assertDoesNotExist()
    }

    @Test
    fun skipEndsOnboardingFromTheFirstPageAndKeepsDoNotShowAgain() {
        launchApp()
        compose.waitForText("DO NOT SHOW AGAIN")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("SKIP").performClick()
        compose.waitForText("Materials")
        assertTrue(prefs.onboardingCompleted)
        assertTrue(prefs.skipTutorial)
    }

    @Test
    fun eachTabOfTheBottomBarShowsItsScreen() {
        returningUser()
        launchApp()
        compose.waitForText("[PROJECT ARCHIVE EMPTY]")
        mapOf("Scan" to "Choose Photo", "Materials" to "No materials saved yet", "Design" to "Description",
            "Settings" to "Laser Setup", "Projects" to "[PROJECT ARCHIVE EMPTY]").forEach { (tab, content) ->
            compose.onNodeWithText(tab).performClick()
            compose.waitForText(content)
        }
    }
}
