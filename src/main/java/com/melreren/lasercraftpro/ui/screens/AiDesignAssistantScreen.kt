/*
 * Shows a screen where the user types a design description, uploads a picture or asks for designs,
 * and views the results in three fixed slots next to dimension and laser-setting fields. Every
 * change flows through remembered Compose state. The picker callback and generateDesigns run on
 * the screen's coroutine scope and replace appState with a copy, which recomposes the image row.
 * Upload fills only the first slot through compressImage, which re-encodes the picked image as a
 * JPEG in the cache directory on the IO dispatcher. Generate waits a fixed delay and then replaces
 * all three slots at once, while drawHoneycombPattern tiles drawHexagon outlines behind
 * everything.
 */
package com.melreren.lasercraftpro.ui.screens

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import java.io.FileOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AiDesignAssistantScreen(navController: NavController) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The scope is tied to this composition, so coroutines started from the picker or Generate are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so one host survives recomposition; only the generation failure path shows a
    // snackbar on it.
    val snackbarHostState = remember { SnackbarHostState() }
    
    // State
    var descriptionText by remember { mutableStateOf("") }
    // Width and height are kept as raw text exactly as typed, including empty or non-numeric
    // strings; nothing in this screen parses them.
    var widthMm by remember { mutableStateOf("") }
    var heightMm by remember { mutableStateOf("") }
    // Drives both the progress block and the Generate button's enabled flag, so it must be reset
    // on every exit from a generation attempt.
    var isGenerating by remember { mutableStateOf(false) }
    // designImages is read at indices 0 to 2 by the result row and written at index 0 by upload,
    // so it must always hold at least three entries; a null entry shows the "Result n" placeholder
    // instead of an image.
    var appState by remember { mutableStateOf(AppState()) }
    
    // Permissions
    rememberPermissionState(Manifest.permission.CAMERA)
    
    // Android 13 (TIRAMISU) and later use the granular image-read permission, and earlier versions
    // need the broad storage read permission. The branch is chosen from the device's SDK level, so
    // it stays the same across recompositions.
    val mediaPermissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        rememberPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    
    // Image picker
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // The coroutine lets compression suspend. compressImage switches to IO only
            // internally, so the toasts and the appState write below run back on this scope's UI
            // thread.
            scope.launch {
                try {
                    val compressedPath = compressImage(context, it)
                    if (compressedPath != null) {
                        // Copying the list and replacing only index 0 leaves slots 1 and 2
                        // untouched. For example, after Generate and then Upload, slot 0 shows the
                        // local file while slots 1 and 2 keep their generated images.
                        appState = appState.copy(
                            designImages = appState.designImages.toMutableList().also { images ->
                                images[0] = compressedPath
                            }
                        )
                    } else {
                        // compressImage returns null when the picked content can't be decoded into
                        // a bitmap or when it caught an error of its own.
                        Toast.makeText(context, "Image upload failed", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // A failed upload leaves the current images unchanged and tells the user.
                    e.printStackTrace()
                    Toast.makeText(context, "Image upload failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    // Keyboard actions
    val keyboardActions = KeyboardActions(
        onDone = {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    )
    
    // A local function, so it closes over the screen's state variables. Each call launches a fresh
    // coroutine, and overlapping runs are prevented only by the Generate button being disabled
    // while isGenerating is true.
    fun generateDesigns() {
        scope.launch {
            // Checked before isGenerating is set, so a blank or whitespace-only description
            // returns at once without showing the spinner or disabling the button.
            if (descriptionText.isBlank()) {
                Toast.makeText(context, "Please enter a description", Toast.LENGTH_SHORT).show()
                return@launch
            }
            
            isGenerating = true
            
            try {
                val designPrompt = descriptionText + " laser engraving style, high contrast line art, black and white"
                
                // Simulated generation delay
                delay(3000)
                
                // Placeholder images
                val mockImages = listOf(
                    "https://picsum.photos/400/300?random=1",
                    "https://picsum.photos/400/300?random=2",
                    "https://picsum.photos/400/300?random=3"
                )
                
                // Builds a new three-entry list rather than copying the old one, so any image
                // uploaded into slot 0 is discarded here.
                appState = appState.copy(
                    designImages = mutableListOf(mockImages[0], mockImages[1], mockImages[2])
                )
                
                // isGenerating is cleared on both the success and the failure branch, so the
                // button is re-enabled whichever way the attempt ends.
                isGenerating = false
                Toast.makeText(context, "Designs generated", Toast.LENGTH_SHORT).show()
                
            } catch (e: Exception) {
                isGenerating = false
                // showSnackbar suspends until the snackbar is dismissed or times out. isGenerating
                // is reset before this call so the UI unlocks immediately rather than after the
                // Long duration.
                snackbarHostState.showSnackbar(
                    "Generation failed. Check API key or try again.",
                    duration = SnackbarDuration.Long
                )
            }
        }
    }
    
    // innerPadding is applied after the gradient and the honeycomb drawing in the modifier chain.
    // The background therefore fills the whole screen, inset area included, while the content
    // stays inside the insets.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF0A0A0A),
                            Color(0xFF1A1A1A),
                            Color(0xFF000000)
                        )
                    )
                )
                .drawBehind {
                    // Honeycomb pattern
                    drawHoneycombPattern()
                }
                .padding(innerPadding)
        ) {
            // Scroll comes before padding, so the 16dp padding belongs to the scrolled content and
            // moves with it rather than forming a fixed frame.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Action Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Upload checks the media permission first. When it is missing, the tap only
                    // requests it, and the user must tap again after granting because the picker
                    // isn't launched from the request's result.
                    OutlinedButton(
                        onClick = {
                            if (mediaPermissionState.status.isGranted) {
                                imagePickerLauncher.launch("image/*")
                            } else {
                                mediaPermissionState.launchPermissionRequest()
                                scope.launch {
                                    Toast.makeText(context, "Permission required", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFF888888)
                        ),
                        border = BorderStroke(
                            width = 1.dp,
                            color = Color(0xFF888888)
                        )
                    ) {
                        Text("Upload")
                    }
                    
                    // Disabled while isGenerating is true, so a second tap can't start a parallel
                    // generation that would race on appState.
                    Button(
                        onClick = {
                            generateDesigns()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                        shape = RoundedCornerShape(8.dp),
                        enabled = !isGenerating,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6B35)
                        )
                    ) {
                        Text("Generate")
                    }
                }
                
                // Loading state
                if (isGenerating) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            CircularProgressIndicator(
                                color = Color.Cyan,
                                strokeWidth = 3.dp
                            )
                            // The count matches the three slots that generateDesigns fills and the
                            // result row renders.
                            Text(
                                "Generating 3 designs...",
                                color = Color.Cyan,
                                fontFamily = FontFamily.Monospace,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                
                // Description input
                OutlinedTextField(
                    value = descriptionText,
                    onValueChange = { descriptionText = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    textStyle = TextStyle(
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold
                    ),
                    placeholder = { Text("Description") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = keyboardActions,
                    maxLines = 4,
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFFEBEBEB),
                        unfocusedTextColor = Color(0xFFEBEBEB),
                        cursorColor = Color.Cyan,
                        focusedBorderColor = Color.Cyan,
                        unfocusedBorderColor = Color.Cyan.copy(alpha = 0.6f)
                    )
                )
                
                // Image grid
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Result boxes
                    repeat(3) { index ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(Color(0xFF1E2732), RoundedCornerShape(12.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // index comes from repeat(3), so it runs 0, 1, 2, which is why
                            // designImages must never shrink below three entries.
                            val imagePath = appState.designImages[index]
                            if (imagePath != null) {
                                // The model is whatever string the slot holds: a remote URL after
                                // Generate or an absolute cache-file path after Upload. Crop fills
                                // the box and may trim the image's edges.
                                AsyncImage(
                                    model = imagePath,
                                    contentDescription = "Generated design ${index + 1}",
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Text(
                                    "Result ${index + 1}",
                                    color = Color(0xFFEBEBEB),
                                    fontFamily = FontFamily.Monospace,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
                
                // Dimension inputs
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Shares keyboardActions with the other inputs, so Done clears focus and
                        // hides the keyboard rather than moving to the height field.
                        OutlinedTextField(
                            value = widthMm,
                            onValueChange = { widthMm = it },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(
                                fontFamily = FontFamily.Monospace,
                                fontWeight = FontWeight.Bold
                            ),
                            label = { Text("Width (mm)") },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            keyboardActions = keyboardActions,
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color(0xFFEBEBEB),
                                unfocusedTextColor = Color(0xFFEBEBEB),
                                cursorColor = Color.Cyan,
                                focusedBorderColor = Color.Cyan,
                                unfocusedBorderColor = Color.Cyan.copy(alpha = 0.6f)
                            )
                        )
                        
                        OutlinedTextField(
                            value = heightMm,
                            onValueChange = { heightMm = it },
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(
                                fontFamily = FontFamily.Monospace,
                                fontWeight = FontWeight.Bold
                            ),
                            label = { Text("Height (mm)") },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            keyboardActions = keyboardActions,
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color(0xFFEBEBEB),
                                unfocusedTextColor = Color(0xFFEBEBEB),
                                cursorColor = Color.Cyan,
                                focusedBorderColor = Color.Cyan,
                                unfocusedBorderColor = Color.Cyan.copy(alpha = 0.6f)
                            )
                        )
                    }
                    
                    // Power, Speed and Passes show fixed text. readOnly keeps the field focusable
                    // and selectable but ignores edits, so onValueChange has nothing to apply.
                    OutlinedTextField(
                        value = "AI Calculated",
                        onValueChange = { /* Read-only */ },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = true,
                        textStyle = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        ),
                        label = { Text("Power") },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color(0xFF06B6D4),
                            unfocusedTextColor = Color(0xFF06B6D4),
                            disabledTextColor = Color(0xFF06B6D4),
                            focusedBorderColor = Color(0xFF06B6D4),
                            unfocusedBorderColor = Color(0xFF06B6D4),
                            disabledBorderColor = Color(0xFF06B6D4)
                        )
                    )
                    
                    OutlinedTextField(
                        value = "AI Calculated",
                        onValueChange = { /* Read-only */ },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = true,
                        textStyle = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        ),
                        label = { Text("Speed") },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color(0xFF06B6D4),
                            unfocusedTextColor = Color(0xFF06B6D4),
                            disabledTextColor = Color(0xFF06B6D4),
                            focusedBorderColor = Color(0xFF06B6D4),
                            unfocusedBorderColor = Color(0xFF06B6D4),
                            disabledBorderColor = Color(0xFF06B6D4)
                        )
                    )
                    
                    OutlinedTextField(
                        value = "AI Calculated",
                        onValueChange = { /* Read-only */ },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = true,
                        textStyle = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        ),
                        label = { Text("Passes") },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color(0xFF06B6D4),
                            unfocusedTextColor = Color(0xFF06B6D4),
                            disabledTextColor = Color(0xFF06B6D4),
                            focusedBorderColor = Color(0xFF06B6D4),
                            unfocusedBorderColor = Color(0xFF06B6D4),
                            disabledBorderColor = Color(0xFF06B6D4)
                        )
                    )
                }
                
                // Bottom spacer
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
    }
}

/**
 * Draws flat-topped hexagons of radius hexSize in staggered columns. Each column steps by three
 * quarters of the 80px width (60px), and every odd column drops by half a hexagon height so its
 * cells fit between its neighbours' cells.
 */
private fun DrawScope.drawHoneycombPattern() {
    val hexSize = 40f
    val hexWidth = hexSize * 2
    // 40 × 1.732 ≈ 69.28px, the distance between the flat top and the flat bottom of a hexagon
    // with radius 40.
    val hexHeight = hexSize * 1.732f // sqrt(3)
    val strokeWidth = 1f
    
    // Example: a 1080px-wide canvas gives 1080 / 60 = 18, plus 2 = 20. The loops then run from -1
    // to the count, so partial hexagons at all four edges are included.
    val cols = (size.width / (hexWidth * 0.75f)).toInt() + 2
    val rows = (size.height / hexHeight).toInt() + 2
    
    for (row in -1..rows) {
        for (col in -1..cols) {
            val x = col * hexWidth * 0.75f
            // Kotlin's % keeps the sign, so col -1 gives -1 and is not shifted; its x of -60 fails
            // the x >= -40 test below anyway. Example: row 2, col 1 gives y = 2 × 69.28 + 34.64 ≈
            // 173.2.
            val y = row * hexHeight + if (col % 2 == 1) hexHeight / 2 else 0f
            
            // Skips centres more than one radius outside the canvas. For example, row -1 on an
            // even column sits at y ≈ -69.28 and is skipped, while on an odd column it sits at y ≈
            // -34.64 and is drawn as a partial hexagon.
            if (x >= -hexSize && x <= size.width + hexSize && 
                y >= -hexSize && y <= size.height + hexSize) {
                drawHexagon(Offset(x, y), hexSize, Color.Cyan.copy(alpha = 0.1f), strokeWidth)
            }
        }
    }
}

/**
 * The size parameter shadows DrawScope.size, so inside this function size is the hexagon radius,
 * not the canvas dimensions.
 */
private fun DrawScope.drawHexagon(center: Offset, size: Float, color: Color, strokeWidth: Float) {
    val path = Path()
    // Six vertex angles, 0 to 300 degrees in 60-degree steps, converted to radians. Vertex 0 lies
    // at (center.x + size, center.y), which gives flat top and bottom edges matching the column
    // spacing in drawHoneycombPattern.
    val angles = listOf(0, 60, 120, 180, 240, 300).map { it * PI / 180f }
    
    for (i in angles.indices) {
        val x = center.x + cos(angles[i]).toFloat() * size
        val y = center.y + sin(angles[i]).toFloat() * size
        
        // The first vertex starts the path and each later vertex adds an edge. close() then joins
        // vertex 5 back to vertex 0 to form the sixth edge.
        if (i == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    path.close()
    
    // A Stroke style draws only the outline, 1px wide from the caller, so the gradient shows
    // through each cell.
    drawPath(path, color, style = Stroke(strokeWidth))
}

/**
 * Returns the absolute path of a re-encoded JPEG copy of the picked image, or null on any decode,
 * I/O or memory failure. It runs on the IO dispatcher so the UI thread never blocks on reading or
 * encoding.
 */
private suspend fun compressImage(context: Context, uri: Uri): String? {
    return withContext(Dispatchers.IO) {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // decodeStream loads the full-resolution bitmap into memory, which is why
            // OutOfMemoryError is caught separately below; it isn't an Exception.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
            
            if (bitmap != null) {
                // Each call makes a new file name in the app's cache directory from the current
                // time in milliseconds, so successive uploads don't overwrite each other.
                val outputFile = File(context.cacheDir, "compressed_image_${System.currentTimeMillis()}.jpg")
                
                // Compress to under 2MB
                var quality = 90
                // Each pass reopens the file with FileOutputStream, which truncates it.
                // outputFile.length() therefore measures only the latest encoding.
                do {
                    FileOutputStream(outputFile).use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    }
                    // Quality starts at 90 and drops by 10 after each write. The loop stops once
                    // the file is at most 2 MiB (2,097,152 bytes) or quality reaches 10. In the
                    // worst case it writes at 90, 80, and so on down to 20, eight passes, and
                    // returns the last file even if it is still over the limit.
                    quality -= 10
                } while (outputFile.length() > 2 * 1024 * 1024 && quality > 10)
                
                // This path goes into slot 0 of designImages, and AsyncImage loads it from there.
                outputFile.absolutePath
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception from opening, decoding or writing gives null, which the picker
            // callback turns into the "Image upload failed" toast.
            e.printStackTrace()
            null
        } catch (e: OutOfMemoryError) {
            // A photo too large to decode in memory is an upload failure, not a crash.
            null
        }
    }
}
