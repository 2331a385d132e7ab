package com.melreren.lasercraftpro

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.melreren.lasercraftpro.network.RetrofitClient
import com.melreren.lasercraftpro.util.PreferencesManager
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: Robolectric, the app's host here, starts MainActivity
 * against the backend stand-in (a running one named by -Dlasercraftpro.baseUrl, else one started
 * here) and writes what the screen shows to target/start.png. -Dlasercraftpro.onboarded=true starts
 * as a user who has completed onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartInHost {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val standIn = if (System.getProperty(RetrofitClient.BASE_URL_PROPERTY) == null) BackendStandIn.start(0) else null
        standIn?.let { System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:${it.address.port}/") }
        if (System.getProperty("lasercraftpro.onboarded") == "true") {
            PreferencesManager(ApplicationProvider.getApplicationContext()).onboardingCompleted = true
        }
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            compose.mainClock.advanceTimeBy(2_000)
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File(System.getProperty("lasercraftpro.outDir", "target"), "start.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("MainActivity drawn to $out")
        }
        standIn?.stop(0)
    }
}
