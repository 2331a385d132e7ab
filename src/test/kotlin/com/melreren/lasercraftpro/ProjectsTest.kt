package com.melreren.lasercraftpro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import com.melreren.lasercraftpro.model.ProjectData
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.network.RetrofitClient
import com.melreren.lasercraftpro.repository.Repository
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProjectsTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun projectsTabListsTheUsersProjectsFromTheBackend() {
        runBlocking {
            val repository = Repository()
            repository.createProject("user-1", ProjectData(userId = "", projectName = "Walnut Sign", woodSpecies = "Walnut",
                laserPower = 80, laserSpeed = 3000, isFavorite = true))
            repository.createProject("user-1", ProjectData(userId = "", projectName = "Maple Coasters"))
            repository.createProject("user-2", ProjectData(userId = "", projectName = "Someone Else's"))
        }
        returningUser("user-1")
        launchApp()
        compose.waitForText("Walnut Sign")
        compose.onNodeWithText("Maple Coasters").assertExists()
        compose.onNodeWithText("Walnut").assertExists()
        compose.onNodeWithText("Power: 80% | Speed: 3000 mm/min").assertExists()
        compose.onNodeWithText("Someone Else's").assertDoesNotExist()
        assertEquals(1, compose.onAllNodesWithContentDescription("Favorite").fetchSemanticsNodes().size)
    }

    @Test
    fun noProjectsShowsTheEmptyArchiveCard() {
        returningUser("user-1")
        val scenario = launchApp()
        compose.waitForText("[PROJECT ARCHIVE EMPTY]")
        compose.waitUntil(15_000) {
            var state: ApiResult<*>? = null
            scenario.onActivity { state = ViewModelProvider(it)[MainViewModel::class.java].projectsState.value }
            state == ApiResult.Success(emptyList<Any>())
        }
        compose.onNodeWithText("[PROJECT ARCHIVE EMPTY]").assertExists()
    }

    @Test
    fun backendDownShowsTheErrorText() {
        standIn.server.stop(0)
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, standIn.url)
        returningUser("user-1")
        launchApp()
        compose.waitForText("No internet connection")
    }
}
