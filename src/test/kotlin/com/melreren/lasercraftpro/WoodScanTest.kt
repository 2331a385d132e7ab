package com.melreren.lasercraftpro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WoodScanTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun aChosenPhotoIsDetectedAndLeadsToTheDesignPrompt() {
        returningUser()
        val app = launchApp()
        compose.waitForText("Scan").performClick()
        compose.waitForText("Choose Photo").performClick()
        app.pick(photoOf(0x5E402D)) // walnut brown

        compose.waitForText("Detected: Walnut")
        compose.onNodeWithText("50.8mm").assertExists()
        compose.onNodeWithText("Power: 55.0%").assertExists()
        compose.onNodeWithText("Speed: 16 mm/s").assertExists()
        compose.onNodeWithText("Passes:").assertExists()
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Low contrast on dark wood", substring = true).assertExists()

        compose.onNodeWithText("Continue to Design").performScrollTo().performClick()
        compose.waitForText("POPULAR DESIGN REQUESTS")
    }

    @Test
    fun aFailedDetectionShowsItsError() {
        returningUser()
        val app = launchApp()
        compose.waitForText("Scan").performClick()
        standIn.server.stop(0)
        compose.waitForText("Choose Photo").performClick()
        app.pick(photoOf(0x5E402D))
        compose.waitForText("No internet connection")
        compose.onNodeWithText("Continue to Design").assertDoesNotExist()
    }
}
