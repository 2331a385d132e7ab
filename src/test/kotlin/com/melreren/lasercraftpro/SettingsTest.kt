package com.melreren.lasercraftpro

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.melreren.lasercraftpro.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun activeLasers() = compose.onAllNodes(hasText("Active")).fetchSemanticsNodes().size

    private fun addLaser(name: String, type: String?, wattage: String) {
        compose.onNodeWithContentDescription("Add Laser").performClick()
        compose.waitForText("Add New Laser")
        compose.onNodeWithText("Laser Name *").performTextInput(name)
        compose.onNodeWithText("Wattage *").performTextInput(wattage)
        type?.let { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithText("Add Laser").performClick()
    }

    @Test
    fun settingsOpenTheBrowserPagesAndLaserSetupManagesLasers() {
        returningUser()
        launchApp()
        compose.waitForText("Settings").performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        mapOf("Support" to Constants.SUPPORT_URL, "Privacy Policy" to Constants.PRIVACY_URL,
            "Visit Website" to Constants.MARKETING_URL).forEach { (entry, url) ->
            compose.waitForText(entry).performClick()
            val intent = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }

        compose.onNodeWithText("Laser Setup").performClick()
        compose.waitForText("No laser profiles yet")
        addLaser("Shop Diode", null, "10")
        compose.waitForText("Required")
        compose.onNodeWithText("Diode").performClick()
        compose.onNodeWithText("Add Laser").performClick()
        compose.waitForText("Shop Diode")
        addLaser("Big Tube", "CO2", "60")
        compose.waitForText("Big Tube")
        compose.onNode(hasText("Big Tube") and hasText("Active")).assertExists()
        assertEquals(1, activeLasers())

        compose.onNodeWithText("Shop Diode").performClick()
        compose.onNode(hasText("Shop Diode") and hasText("Active")).assertExists()
        assertEquals(1, activeLasers())

        compose.onAllNodesWithContentDescription("Delete Laser")[0].performClick()
        compose.waitForText("Are you sure you want to delete \"Shop Diode\"", substring = true)
        compose.onNodeWithText("Delete").performClick()
        compose.waitForText("Laser profile deleted")
        compose.onNodeWithText("Shop Diode").assertDoesNotExist()
        compose.onNode(hasText("Big Tube") and hasText("Active")).assertExists()
    }
}
