package com.melreren.lasercraftpro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.melreren.lasercraftpro.network.RetrofitClient
import com.melreren.lasercraftpro.util.PreferencesManager
import com.sun.net.httpserver.HttpServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in from stubs/ for one test and points the app at it. */
class StandInRule : ExternalResource() {
    lateinit var server: HttpServer
    val url get() = "http://127.0.0.1:${server.address.port}/"

    override fun before() {
        server = BackendStandIn.start(0)
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, url)
    }

    override fun after() {
        launched.forEach { it.close() }
        launched.clear()
        server.stop(0)
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
    }
}

/** A user who finished onboarding on an earlier start, so MainActivity opens the main screen. */
fun returningUser(userId: String = "user-1") = PreferencesManager(ApplicationProvider.getApplicationContext()).apply {
    this.userId = userId
    isLoggedIn = true
    onboardingCompleted = true
}

private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/** Starts MainActivity as the launcher does; StandInRule closes it after the test. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { launched += it }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    waitUntil(15_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
    return onNodeWithText(text, substring = substring)
}

fun ComposeTestRule.waitForDescription(description: String) =
    waitUntil(15_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

/** A photo of one colour (0xRRGGBB), as a picker would hand it over (needs NATIVE graphics). */
fun photoOf(color: Int, name: String = "photo_%06x.png".format(color)): File =
    File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, name).apply {
        outputStream().use {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color or 0xFF000000.toInt()) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

/** Answers the image picker the app just opened with [photo]. */
fun ActivityScenario<MainActivity>.pick(photo: File) = onActivity { activity ->
    val request = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
    assertEquals("image/*", request.intent.type)
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
}
