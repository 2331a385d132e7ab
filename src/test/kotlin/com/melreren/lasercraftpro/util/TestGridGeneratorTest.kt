package com.melreren.lasercraftpro.util

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestGridGeneratorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val settings = TestGridSettings("Coaster", "Engrave", "Birch", 3.0, 10, 35, 10, 100, 300, 100, "maker@example.org")

    @Test
    fun writesTheGridFileAndOffersItByEmailWhateverTheMaterialName() {
        assertTrue(runBlocking { TestGridGenerator.generateAndEmailTestGrid(app, settings) })

        val file = app.cacheDir.listFiles { f -> f.name.startsWith("TestGrid_Birch_3.0mm_") }!!.single()
        val xml = file.readText()
        // 10..35 step 10 keeps 10, 20, 30; each power gets a cell for each speed, 12 mm apart.
        val cells = Regex("<name Value=\"(P\\d+_S\\d+)\"/>").findAll(xml).map { it.groupValues[1] }.toList()
        assertEquals(listOf(10, 20, 30).flatMap { p -> listOf(100, 200, 300).map { s -> "P${p}_S$s" } }, cells)
        val cutIndexes = Regex("<Shape Type=\"Rect\" CutIndex=\"(\\d+)\"").findAll(xml).map { it.groupValues[1].toInt() }
        assertEquals((0..8).toList(), cutIndexes.toList())
        assertTrue(xml.contains("<XForm>1 0 0 1 24.0 12.0</XForm>"))
        val labels = Regex("<Text>([PS]\\d+)</Text>").findAll(xml).map { it.groupValues[1] }.toList()
        assertEquals(listOf("P10", "P20", "P30", "S100", "S200", "S300"), labels)
        assertTrue(xml.contains("<Text>Coaster Test Grid - Birch 3.0mm</Text>"))

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertArrayEquals(arrayOf("maker@example.org"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val uri = email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.melreren.lasercraftpro.provider/cache/${file.name}", uri.toString())
        assertEquals(xml, app.contentResolver.openInputStream(uri)!!.use { it.reader().readText() })

        // A material name with markup or a slash still gives a file that parses, in the cache.
        val odd = settings.copy(materialType = "Oak/Walnut <\"A&B\">", operation = "Cut & Score")
        assertTrue(runBlocking { TestGridGenerator.generateAndEmailTestGrid(app, odd) })
        val oddFile = app.cacheDir.listFiles { f -> f.name.startsWith("TestGrid_Oak_Walnut <\"A&B\">_3.0mm_") }!!.single()
        val texts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(oddFile).getElementsByTagName("Text")
        assertEquals("Material: Oak/Walnut <\"A&B\"> | Thickness: 3.0mm | Operation: Cut & Score",
            texts.item(texts.length - 1).textContent)
    }

    @Test
    fun aStepOfZeroFails() {
        assertFalse(runBlocking { TestGridGenerator.generateAndEmailTestGrid(app, settings.copy(speedStep = 0)) })
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
