/*
 * Builds a laser test-grid project as XML text from a TestGridSettings, saves it to the app cache
 * and opens a share chooser aimed at the user's email address. generateAndEmailTestGrid runs three
 * private steps in a fixed order on the IO dispatcher. The string from generateLightBurnFile goes
 * to saveLightBurnFile, and the File it returns goes to emailLightBurnFile. That last step needs
 * the file to exist already so FileProvider can expose it. No state is kept between calls, each
 * call writes a new timestamped file, and any exception in the chain is printed and turned into a
 * false result.
 */
package com.melreren.lasercraftpro.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generates a .LBRN2 (LightBurn) file with a custom test grid based on user settings
 */
object TestGridGenerator {

    // XML generation helper
    private fun StringBuilder.appendln(line: String) {
        // Always ends with a bare \n rather than the platform line separator, so the generated
        // text is the same on every device.
        this.append(line).append("\n")
    }

    /**
     * Generates the .LBRN2 file and offers it for sending by email
     */
    suspend fun generateAndEmailTestGrid(
        context: Context,
        settings: TestGridSettings
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // Generate LightBurn file content
            val lightburnContent = generateLightBurnFile(settings)

            // Save to cache directory
            val file = saveLightBurnFile(context, lightburnContent, settings)

            // Send via email
            emailLightBurnFile(context, file, settings)

            // True only means the chooser was started; whether the user actually sends the email
            // is not observed here.
            true
        } catch (e: Exception) {
            // Failures from any step end up here and are reduced to false, such as a non-positive
            // step, a write error or a FileProvider path that does not cover the cache file.
            e.printStackTrace()
            false
        }
    }

    /**
     * Generates the LightBurn XML file content
     */
    private fun generateLightBurnFile(settings: TestGridSettings): String {
        // Ranges start at min and include max only when max - min is a multiple of the step: min
        // 20, max 50, step 20 gives [20, 40]. A step of zero or less throws
        // IllegalArgumentException, and min above max gives an empty list and so no cells.
        val powerRange = (settings.powerMin..settings.powerMax step settings.powerStep).toList()
        val speedRange = (settings.speedMin..settings.speedMax step settings.speedStep).toList()

        // Grid layout parameters
        val cellSize = 10.0 // mm
        val cellSpacing = 2.0 // mm
        val labelOffset = 15.0
        // Power runs along X, so the number of power values sets the column count. totalWidth
        // includes one trailing spacing: 5 powers give 5 * 12 = 60 mm.
        val gridWidth = powerRange.size

        // Calculate total width
        val totalWidth = gridWidth * (cellSize + cellSpacing)

        // The XML is built by hand as strings; only the user text passed through
        // TextUtils.htmlEncode is escaped, and other values are inserted as they are.
        val xml = StringBuilder()

        // XML Header
        xml.appendln("""<?xml version="1.0" encoding="UTF-8"?>""")
        xml.appendln("""<LightBurnProject AppVersion="1.4.03" FormatVersion="1" MaterialHeight="0" MirrorX="False" MirrorY="False">""")

        // Variable Text
        xml.appendln("""  <VariableText>""")
        xml.appendln("""    <Start Value="0"/>""")
        xml.appendln("""    <End Value="999"/>""")
        xml.appendln("""    <Current Value="0"/>""")
        xml.appendln("""    <Increment Value="1"/>""")
        xml.appendln("""    <AutoAdvance Value="0"/>""")
        xml.appendln("""  </VariableText>""")

        // Cut Settings for test grid
        xml.appendln("""  <CutSetting type="Cut">""")
        // The group, the labels and the title use CutIndex="0", so this entry is the one they
        // refer to.
        xml.appendln("""    <index Value="0"/>""")
        xml.appendln("""    <name Value="Test Grid"/>""")
        // These values are the same in every generated file; the user's power and speed appear
        // only in the per-cell entries below.
        xml.appendln("""    <minPower Value="10"/>""")
        xml.appendln("""    <maxPower Value="100"/>""")
        xml.appendln("""    <minPower2 Value="10"/>""")
        xml.appendln("""    <maxPower2 Value="20"/>""")
        xml.appendln("""    <speed Value="1000"/>""")
        xml.appendln("""    <kerf Value="0"/>""")
        xml.appendln("""    <zOffset Value="0"/>""")
        xml.appendln("""    <enableLaser1 Value="1"/>""")
        xml.appendln("""    <enableLaser2 Value="0"/>""")
        xml.appendln("""    <startDelay Value="0"/>""")
        xml.appendln("""    <endDelay Value="0"/>""")
        xml.appendln("""    <throughPower Value="0"/>""")
        xml.appendln("""    <throughPower2 Value="0"/>""")
        xml.appendln("""    <enableCutThroughStart Value="0"/>""")
        xml.appendln("""    <enableCutThroughEnd Value="0"/>""")
        xml.appendln("""    <priority Value="0"/>""")
        xml.appendln("""    <frequency Value="20000"/>""")
        xml.appendln("""    <overrideFrequency Value="0"/>""")
        xml.appendln("""    <PPI Value="300"/>""")
        xml.appendln("""    <enablePPI Value="0"/>""")
        xml.appendln("""    <doOutput Value="1"/>""")
        xml.appendln("""    <hide Value="0"/>""")
        xml.appendln("""    <runBlower Value="1"/>""")
        xml.appendln("""    <autoBlower Value="0"/>""")
        xml.appendln("""    <blowerSpeedOverride Value="0"/>""")
        xml.appendln("""    <blowerSpeedPercent Value="100"/>""")
        xml.appendln("""    <overcut Value="0"/>""")
        xml.appendln("""    <rampLength Value="0"/>""")
        xml.appendln("""    <rampOuter Value="0"/>""")
        xml.appendln("""    <forceConstantPower Value="0"/>""")
        xml.appendln("""    <numPasses Value="1"/>""")
        xml.appendln("""    <zPerPass Value="0"/>""")
        xml.appendln("""    <perforate Value="0"/>""")
        xml.appendln("""    <perfLen Value="0.01"/>""")
        xml.appendln("""    <perfSkip Value="0.01"/>""")
        xml.appendln("""    <dotMode Value="0"/>""")
        xml.appendln("""    <dotTime Value="1"/>""")
        xml.appendln("""    <dotSpacing Value="0.1"/>""")
        xml.appendln("""    <tabsEnabled Value="0"/>""")
        xml.appendln("""    <manualTabs Value="1"/>""")
        xml.appendln("""    <tabSize Value="0.5"/>""")
        xml.appendln("""    <tabCount Value="-1"/>""")
        xml.appendln("""    <tabCountMax Value="0"/>""")
        xml.appendln("""    <limitMaxTabs Value="0"/>""")
        xml.appendln("""    <tabSpacing Value="50"/>""")
        xml.appendln("""    <skipInnerTabs Value="0"/>""")
        xml.appendln("""    <tabsUseOrder Value="1"/>""")
        xml.appendln("""    <tabCutPower Value="0"/>""")
        xml.appendln("""    <usePen Value="0"/>""")
        xml.appendln("""    <scanOpt Value="mergeAll"/>""")
        xml.appendln("""    <bidir Value="1"/>""")
        xml.appendln("""    <crossHatch Value="0"/>""")
        xml.appendln("""    <overscan Value="0"/>""")
        xml.appendln("""    <overscanPercent Value="2.5"/>""")
        xml.appendln("""    <floodFill Value="0"/>""")
        xml.appendln("""    <interval Value="0.1"/>""")
        xml.appendln("""    <angle Value="0"/>""")
        xml.appendln("""  </CutSetting>""")

        // Group containing all shapes
        xml.appendln("""  <Shape Type="Group" CutIndex="0">""")

        // Cells are numbered power-major, so cell (powerIdx, speedIdx) gets powerIdx * speedCount
        // + speedIdx. With 3 speeds, cell (1, 2) gets 5. Each cell cuts with its own setting of
        // that index.
        var shapeIndex = 0

        // Create power/speed grid cells
        for (powerIdx in 0 until powerRange.size) {
            for (speedIdx in 0 until speedRange.size) {
                val power = powerRange[powerIdx]
                val speed = speedRange[speedIdx]

                // Calculate position
                val x = powerIdx * (cellSize + cellSpacing)
                // Speed runs along Y with a 12 mm pitch, so cell (powerIdx 2, speedIdx 1) is
                // translated to x = 24, y = 12.
                val y = speedIdx * (cellSize + cellSpacing)

                // Write rectangle for this cell
                xml.appendln("""    <Shape Type="Rect" CutIndex="$shapeIndex" W="$cellSize" H="$cellSize" Cr="0">""")
                // The XForm is an identity matrix followed by a translation, so each cell is only
                // moved, never scaled or rotated.
                xml.appendln("""      <XForm>1 0 0 1 $x $y</XForm>""")
                xml.appendln("""      <CutSetting type="Cut">""")
                xml.appendln("""        <index Value="$shapeIndex"/>""")
                // The name carries the raw values: power 40 and speed 1500 give P40_S1500.
                xml.appendln("""        <name Value="P${power}_S${speed}"/>""")
                xml.appendln("""        <minPower Value="$power"/>""")
                xml.appendln("""        <maxPower Value="$power"/>""")
                xml.appendln("""        <speed Value="$speed"/>""")
                xml.appendln("""        <doOutput Value="1"/>""")
                xml.appendln("""      </CutSetting>""")
                xml.appendln("""    </Shape>""")

                // Must advance exactly once per cell so that each cell's CutIndex and its embedded
                // index stay equal and distinct from the other cells.
                shapeIndex++
            }
        }

        // Add labels for power (X axis)
        for (powerIdx in 0 until powerRange.size) {
            val power = powerRange[powerIdx]
            // Each label is centred over its column. Column 2's label sits at x = 2 * 12 + 5 = 29
            // and y = -15, which is 15 mm before the first row.
            val x = powerIdx * (cellSize + cellSpacing) + (cellSize / 2)
            val y = -labelOffset // Above grid

            xml.appendln("""    <Shape Type="Text" CutIndex="0" Font="Arial" Size="3" Bold="0" Italic="0" Angle="0">""")
            xml.appendln("""      <XForm>1 0 0 1 $x $y</XForm>""")
            xml.appendln("""      <Text>P$power</Text>""")
            xml.appendln("""    </Shape>""")
        }

        // Add labels for speed (Y axis)
        for (speedIdx in 0 until speedRange.size) {
            val speed = speedRange[speedIdx]
            // Mirrors the power labels on the other axis: the label for speed row 1 sits at x =
            // -15, y = 12 + 5 = 17.
            val x = -labelOffset // Left of grid
            val y = speedIdx * (cellSize + cellSpacing) + (cellSize / 2)

            xml.appendln("""    <Shape Type="Text" CutIndex="0" Font="Arial" Size="3" Bold="0" Italic="0" Angle="0">""")
            xml.appendln("""      <XForm>1 0 0 1 $x $y</XForm>""")
            xml.appendln("""      <Text>S$speed</Text>""")
            xml.appendln("""    </Shape>""")
        }

        // Add title
        val titleX = totalWidth / 2
        val titleY = -labelOffset * 2 // Above labels
        xml.appendln("""    <Shape Type="Text" CutIndex="0" Font="Arial" Size="5" Bold="1" Italic="0" Angle="0">""")
        xml.appendln("""      <XForm>1 0 0 1 $titleX $titleY</XForm>""")
        // User-entered project and material text is HTML-encoded so characters such as < or &
        // cannot break the XML; thickness is inserted unencoded.
        xml.appendln("""      <Text>${TextUtils.htmlEncode(settings.projectType)} Test Grid - ${TextUtils.htmlEncode(settings.materialType)} ${settings.thickness}mm</Text>""")
        xml.appendln("""    </Shape>""")

        // Add info text
        val infoX = titleX
        val infoY = titleY - 8
        xml.appendln("""    <Shape Type="Text" CutIndex="0" Font="Arial" Size="3" Bold="0" Italic="0" Angle="0">""")
        xml.appendln("""      <XForm>1 0 0 1 $infoX $infoY</XForm>""")
        xml.appendln("""      <Text>Material: ${TextUtils.htmlEncode(settings.materialType)} | Thickness: ${settings.thickness}mm | Operation: ${TextUtils.htmlEncode(settings.operation)}</Text>""")
        xml.appendln("""    </Shape>""")

        // Closes the group opened before the cells, so the cells, labels, title and info line all
        // sit in one group.
        xml.appendln("""  </Shape>""")

        // Notes, with line breaks written as literal \n escapes
        val notes = buildString {
            // The backslash-n pairs go in the attribute rather than real newlines, because an XML
            // parser normalises raw newlines in attribute values to spaces.
            append("Test grid generated by LaserForge AI\\n")
            append("Material: ${TextUtils.htmlEncode(settings.materialType)}\\n")
            append("Thickness: ${settings.thickness}mm\\n")
            // The numeric ranges go in unencoded; in these notes, only the material name is
            // escaped.
            append("Power Range: ${settings.powerMin}-${settings.powerMax}% (step ${settings.powerStep})\\n")
            append("Speed Range: ${settings.speedMin}-${settings.speedMax} mm/min (step ${settings.speedStep})\\n")
            append("\\n")
            append("Instructions:\\n")
            append("1. Load material and focus laser\\n")
            append("2. Position grid in safe area\\n")
            append("3. Run test grid\\n")
            append("4. Evaluate results and select optimal settings\\n")
            append("\\n")
            append("Generated by LaserForge AI")
        }

        // notes sits inside double quotes, so its text must not contain a bare quote or ampersand;
        // that is why the material name above is encoded.
        xml.appendln("""  <Notes ShowOnLoad="0" Notes="$notes"/>""")

        xml.appendln("""</LightBurnProject>""")

        return xml.toString()
    }

    /**
     * Saves the .LBRN2 file to cache directory
     */
    private fun saveLightBurnFile(
        context: Context,
        content: String,
        settings: TestGridSettings
    ): File {
        // Path separators in the material name become underscores, so the file stays directly in
        // cacheDir. The millisecond timestamp keeps repeated runs from overwriting earlier files:
        // material Oak/Birch at thickness 3 gives TestGrid_Oak_Birch_3mm_ followed by the
        // timestamp and .lbrn2.
        val fileName = "TestGrid_${settings.materialType.replace(File.separatorChar, '_')}_${settings.thickness}mm_${System.currentTimeMillis()}.lbrn2"
        val file = File(context.cacheDir, fileName)
        // use closes the writer even if write throws; the exception still reaches the catch in
        // generateAndEmailTestGrid.
        FileWriter(file).use { it.write(content) }
        return file
    }

    /**
     * Opens a chooser to send the .LBRN2 file via email
     */
    private fun emailLightBurnFile(
        context: Context,
        file: File,
        settings: TestGridSettings
    ) {
        // The authority must match a FileProvider declared in the manifest whose paths cover
        // cacheDir; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            file
        )

        val subject = "LaserForge AI Test Grid - ${settings.materialType} ${settings.thickness}mm"
        // trimIndent strips the common leading indentation and keeps the blank lines between
        // sections. Unlike in the XML, values here are inserted unencoded because the body is
        // plain text.
        val body = """
            Hi there!
            
            Your custom test grid for ${settings.materialType} (${settings.thickness}mm) is ready!
            
            Test Grid Details:
            • Material: ${settings.materialType}
            • Thickness: ${settings.thickness}mm
            • Operation: ${settings.operation}
            • Project Type: ${settings.projectType}
            • Power Range: ${settings.powerMin}-${settings.powerMax}% (step ${settings.powerStep}%)
            • Speed Range: ${settings.speedMin}-${settings.speedMax} mm/min (step ${settings.speedStep} mm/min)
            
            Instructions:
            1. Download and open the attached .lbrn2 file in LightBurn
            2. Load your material and focus the laser
            3. Position the test grid in a safe area of your material
            4. Run the test grid
            5. Evaluate the results to find your optimal settings
            
            Safety Reminders:
            • Always test on scrap material first
            • Ensure proper ventilation
            • Never leave the laser unattended
            • Keep a fire extinguisher nearby
            
            Happy laser engraving!
            
            Generated by LaserForge AI
            Product of Sample Studio Inc.
        """.trimIndent()

        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            // A generic binary type avoids limiting the chooser to apps registered for one
            // specific document format.
            type = "application/octet-stream" // Generic binary type
            // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(settings.emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI for this intent without holding any
            // storage permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooserIntent = Intent.createChooser(emailIntent, "Send Test Grid")
        // Needed because context may be a non-Activity context, which cannot start an activity
        // outside a new task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }
}
