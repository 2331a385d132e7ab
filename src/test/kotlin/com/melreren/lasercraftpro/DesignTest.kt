package com.melreren.lasercraftpro

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DesignTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    companion object {
        /** The suggestions' https://example.com images come from memory: no test reaches the network. */
        @BeforeClass @JvmStatic fun serveExampleImages() {
            val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            try {
                URL.setURLStreamHandlerFactory { protocol ->
                    if (protocol != "https") null else object : URLStreamHandler() {
                        override fun openConnection(url: URL): URLConnection {
                            if (url.host != "example.com") throw IOException("no network in tests: $url")
                            return object : HttpURLConnection(url) {
                                override fun connect() {}
                                override fun disconnect() {}
                                override fun usingProxy() = false
                                override fun getInputStream() = ByteArrayInputStream(png)
                            }
                        }
                    }
                }
            } catch (alreadySet: Error) {
                // another sandbox of this run set it already
            }
        }
    }

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Test
    fun designAssistantNeedsADescriptionFillsThreeSlotsAndUploadsIntoTheFirst() {
        returningUser()
        val scenario = launchApp()
        compose.waitForText("Design").performClick()
        compose.waitForText("Generate").performClick()
        compose.waitForIdle()
        assertEquals("Please enter a description", ShadowToast.getTextOfLatestToast())

        compose.onNodeWithText("Upload").performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
            app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        }
        compose.onNodeWithText("Upload").performClick()
        scenario.pick(photoOf(0xB58A58))
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Result 1")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Result 2").assertExists()
        val cacheDir = ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir
        val upload = cacheDir.listFiles { f -> f.name.startsWith("compressed_image_") }!!.single()
        assertEquals(0xFF.toByte(), upload.readBytes()[0]) // a JPEG
        assertEquals(0xD8.toByte(), upload.readBytes()[1])

        compose.onNodeWithText("Description").performTextInput("Coasters")
        compose.onNodeWithText("Generate").performClick()
        compose.waitForText("Generating 3 designs...")
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Result", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Generating 3 designs...").assertDoesNotExist()
    }

    @Test
    fun designPromptGeneratesSuggestionsAndTheBackendsAnswerThenSavesAndEmailsThem() {
        returningUser()
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val scenario = launchApp()
        compose.waitForText("Scan").performClick()
        compose.waitForText("Choose Photo").performClick()
        scenario.pick(photoOf(0xE0C496))
        compose.waitForText("Continue to Design").performScrollTo().performClick()

        compose.waitForText("Personalized Items").performClick()
        compose.waitForText("Custom name keychains in script font")
        compose.onNode(hasText("Generate Design") and hasClickAction()).performScrollTo().performClick()
        compose.waitForText("Geometric Mandala Pattern")
        compose.waitForText("Recommended Power")
        compose.onNodeWithText("45%").assertExists()
        compose.onNodeWithText("Keep letter strokes", substring = true).assertExists()

        compose.onNodeWithText("Save to Photos").performScrollTo().performClick()
        compose.waitForText("Saved 4 designs to Photos")

        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Saved 4 designs to Photos")).fetchSemanticsNodes().isEmpty() }
        app.clearNextStartedActivities()
        compose.onNodeWithText("Email Images").performScrollTo().performClick()
        var chooser: Intent? = null
        compose.waitUntil(15_000) { chooser = app.nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val email = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.action)
        val images = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(4, images.size)
        assertTrue(images.all { it.authority == "com.melreren.lasercraftpro.provider" })
    }
}
