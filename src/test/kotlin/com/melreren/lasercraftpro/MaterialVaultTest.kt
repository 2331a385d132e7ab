package com.melreren.lasercraftpro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialVaultTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun addMaterial(name: String, type: String, power: String, speed: String, passes: String) {
        compose.onNodeWithContentDescription("Add Material").performClick()
        compose.waitForText("Add New Material")
        compose.onNodeWithText("Material Name").performTextInput(name)
        compose.onNodeWithText("Select type").performClick()
        compose.waitForText(type).performClick()
        compose.onNodeWithText("Power (%)").performTextInput(power)
        compose.onNodeWithText("Speed (mm/min)").performTextInput(speed)
        compose.onNodeWithText("Passes").performTextReplacement(passes)
        compose.onNodeWithText("Save").performClick()
        compose.waitForText(name)
    }

    @Test
    fun materialsAreAddedOpenedDeletedAndTheirSettingsUsed() {
        returningUser()
        launchApp()
        compose.waitForText("Materials").performClick()
        compose.waitForText("No materials saved yet")

        compose.onNodeWithContentDescription("Add Material").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Material name is required")
        compose.onNodeWithText("Enter a valid power value").assertExists()
        compose.onNodeWithText("Cancel").performClick()

        addMaterial("Birch Plywood", "Wood", "80", "1000", "2")
        addMaterial("Cast Acrylic", "Acrylic", "60", "300", "1")
        compose.onNodeWithText("Wood").assertExists()
        compose.onNodeWithText("Acrylic").assertExists()

        compose.onNodeWithText("Birch Plywood").performClick()
        compose.waitForText("80%")
        compose.onNodeWithText("1000 mm/min").assertExists()
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitForText("Material deleted")

        compose.waitForText("Materials").performClick()
        compose.waitForText("Cast Acrylic")
        compose.onNodeWithText("Birch Plywood").assertDoesNotExist()

        compose.onNodeWithText("Cast Acrylic").performClick()
        compose.waitForText("Use Settings").performClick()
        compose.waitForText("Settings loaded")
        compose.waitForText("POPULAR DESIGN REQUESTS")
    }
}
