/*
 * Exercises the network layer in two ways. The first test drives one MainViewModel against the
 * StandInRule server through project create, update and list, a material profile, wood detection
 * and a design prompt, waiting on each StateFlow by pumping the main looper. The second points
 * RetrofitClient at a MockWebServer. It checks which ApiResult.Error Repository returns for each
 * HTTP status, for a body of the wrong shape and for an unreachable server.
 */
package com.melreren.lasercraftpro

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.melreren.lasercraftpro.model.MaterialProfileData
import com.melreren.lasercraftpro.model.Project
import com.melreren.lasercraftpro.model.ProjectData
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.network.RetrofitClient
import com.melreren.lasercraftpro.repository.Repository
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackendCallsTest {
    @get:Rule val standIn = StandInRule()

    /** Runs the main looper until the view model publishes a state that [done] accepts. */
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T {
        // Up to 1500 rounds of idling plus a 10 ms sleep, about 15 seconds of sleeping in all. The
        // value is checked first, so a state already accepted returns at once.
        repeat(1500) {
            if (done(value)) return value
            // Idling runs work queued on the main looper, so coroutines resumed on the main thread
            // can advance.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("still $value")
    }

    @Test
    fun mainViewModelReachesTheBackendAndPublishesSuccess() {
        val viewModel = MainViewModel()

        // The data carries an empty userId; the check below shows the created project takes
        // "user-1" from the first argument.
        viewModel.createProject("user-1", ProjectData(userId = "", projectName = "Shelf", laserPower = 40))
        val created = (viewModel.createProjectState.await { it is ApiResult.Success } as ApiResult.Success).data
        assertEquals("user-1", created.userId)

        // Clearing the state keeps the next wait from accepting the earlier Success.
        viewModel.resetCreateProjectState()
        viewModel.updateProject("user-1", ProjectData(id = created.id, userId = "", projectName = "Shelf", isFavorite = true))
        viewModel.createProjectState.await { it is ApiResult.Success }
        viewModel.loadProjects("user-1")
        val projects = viewModel.projectsState.await { it is ApiResult.Success } as ApiResult.Success<List<Project>>
        assertEquals(listOf(created.id to true), projects.data.map { it.id to it.isFavorite })

        viewModel.createMaterialProfile("user-1", MaterialProfileData(userId = "", profileName = "Birch 3mm", defaultLaserPower = 40))
        // Only a non-empty Success ends the wait, so a Success with an empty list does not.
        val profiles = viewModel.materialProfilesState.await { it is ApiResult.Success && it.data.isNotEmpty() }
        assertEquals("Birch 3mm", (profiles as ApiResult.Success).data.single().profileName)

        val image = File(RuntimeEnvironment.getApplication().cacheDir, "cherry.png")
        image.outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(168, 92, 58)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        viewModel.detectWood(image)
        // Error also ends the wait, so a failed call stops polling at once and fails on the cast.
        val wood = viewModel.woodDetectionState.await { it is ApiResult.Success || it is ApiResult.Error }
        assertEquals("Cherry", (wood as ApiResult.Success).data.species)

        viewModel.generateDesignPrompt("Oak coasters with a mandala")
        val prompt = viewModel.designPromptState.await { it is ApiResult.Success || it is ApiResult.Error }
        assertEquals("Oak", (prompt as ApiResult.Success).data.species)
        assertTrue(prompt.data.engravingTips!!.contains("vector"))
    }

    @Test
    fun repositoryMapsEachFailureToItsMessage() = runBlocking {
        val server = MockWebServer()
        server.start()
        // Set before any call, so RetrofitClient's getter resolves the mock server's URL.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/").toString())
        val repository = Repository()
        val answers = listOf(
            MockResponse().setResponseCode(401) to ApiResult.Error("Session expired. Please login again", 401),
            MockResponse().setResponseCode(403) to ApiResult.Error("Access denied", 403),
            MockResponse().setResponseCode(404) to ApiResult.Error("Resource not found", 404),
            MockResponse().setResponseCode(503) to ApiResult.Error("Server error. Please try again later", 503),
            MockResponse().setStatus("HTTP/1.1 409 Conflict") to ApiResult.Error("Error: Conflict", 409),
            MockResponse().setStatus("HTTP/1.1 204 No Content") to ApiResult.Error("Error: No Content", 204),
            MockResponse().setBody("[{\"laser_power\": \"high\"}]") to ApiResult.Error("Invalid response format"),
        )
        // Each call consumes the next queued response in order. Statuses without their own message
        // are expected as "Error: " plus the reason phrase, so 409 Conflict gives "Error:
        // Conflict" with code 409. A body whose laser_power is a string is expected to fail
        // parsing, with no code.
        for ((response, expected) in answers) {
            server.enqueue(response.setHeader("Content-Type", "application/json"))
            assertEquals(expected, repository.getProjects("user-1"))
        }
        server.shutdown()
        // With the server shut down the connection fails, expected as "No internet connection"
        // with no code.
        assertEquals(ApiResult.Error("No internet connection"), repository.getProjects("user-1"))
    }
}
