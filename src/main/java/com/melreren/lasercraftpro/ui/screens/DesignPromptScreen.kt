package com.melreren.lasercraftpro.ui.screens

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.ui.viewmodel.AiSuggestion
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * # Purpose
 * Screen for creating laser engraving designs using AI generation from text prompts.
 * Allows users to generate designs from text prompts and save them to photos or share them by email.
 *
 * # Highlights
 * - **AI Generation**: Design suggestions generated from custom prompts.
 * - **Photo Export**: Save designs to the device Pictures folder with MediaStore integration.
 * - **Email Sharing**: Compose an email with multiple design images attached.
 * - **Bitmap Compression**: Recompresses images larger than 5MB for email attachments.
 * - **Permission Handling**: Permission requests for storage access based on Android version.
 * - **Error Feedback**: Snackbar messages when generation, saving or sharing fails.
 *
 * # Relationships
 * - Uses `MainViewModel` for AI generation and design state.
 * - Works with Accompanist Permissions for storage permission handling.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun DesignPromptScreen(navController: NavController, viewModel: MainViewModel) {
    val context = LocalContext.current
    val designPromptState = viewModel.designPromptState.collectAsState()
    val aiSuggestionsState = viewModel.aiSuggestionsState.collectAsState()
    val aiSuggestions by aiSuggestionsState
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    val isGeneratingState = remember { mutableStateOf(false) }
    var isGenerating by isGeneratingState
    // Starts at 0, so the first generate request always passes the 2 s debounce.
    var lastGenerateTime by remember { mutableStateOf(0L) }

    // State for email and save progress indicators
    val isEmailingImagesState = remember { mutableStateOf(false) }
    var isEmailingImages by isEmailingImagesState
    val isSavingToPhotosState = remember { mutableStateOf(false) }
    var isSavingToPhotos by isSavingToPhotosState

    val listState = rememberLazyListState()
    // Pull-to-refresh shows its spinner exactly while isGenerating is true.
    val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = isGenerating)

    // Permission handling
    val mediaPermissionState: PermissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        rememberPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // Only exists below Android 10 (Q). From Q on, inserting into MediaStore needs no write
    // permission, so this stays null there.
    val writePermissionState: PermissionState? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
        null
    }

    // On grant, sharing continues at once. The user does not have to tap again after the system
    // dialog.
    val emailPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            emailGeneratedImages(
                context = context,
                suggestions = aiSuggestions,
                scope = coroutineScope,
                snackbarHostState = snackbarHostState,
                vibrator = vibrator,
                setLoading = { isEmailingImages = it }
            )
        } else {
            // showSnackbar suspends, so it has to run inside a coroutine even from a plain
            // callback.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "Permission to access media files denied. Please enable it in settings to share images.",
                    duration = SnackbarDuration.Short
                )
            }
        }
    }

    val savePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            saveImagesToPhotos(
                context = context,
                suggestions = aiSuggestions,
                scope = coroutineScope,
                snackbarHostState = snackbarHostState,
                vibrator = vibrator,
                setLoading = { isSavingToPhotos = it }
            )
        } else {
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "Permission to write to storage denied. Please enable it in settings to save images.",
                    duration = SnackbarDuration.Short
                )
            }
        }
    }

    // Focus is cleared before the keyboard is hidden, so the field does not keep focus once the
    // keyboard is closed.
    val keyboardActions = KeyboardActions(onDone = {
        focusManager.clearFocus()
        keyboardController?.hide()
    })

    /**
     * Generates AI design suggestions with debouncing, updates UI state, and provides error feedback.
     */
    fun generateAiSuggestions() {
        val currentTime = System.currentTimeMillis()
        // Taps less than 2000 ms after the previous accepted one are dropped. The timestamp is
        // updated before the empty-query check, so a tap with an empty query still starts a new 2
        // s window.
        if (currentTime - lastGenerateTime < 2000) return
        lastGenerateTime = currentTime

        if (searchQuery.isNotEmpty()) {
            coroutineScope.launch {
                try {
                    isGenerating = true
                    viewModel.generateAiSuggestions(searchQuery)
                    viewModel.generateDesignPrompt(searchQuery)
                    // The flag is cleared after a fixed 2 s, not when the view model finishes. The
                    // scroll check below sees whatever suggestions exist at that moment.
                    delay(2000) // Wait before checking for new suggestions
                    isGenerating = false
                    // The delegated state is read again here, after the delay, so a list that
                    // arrived during the wait triggers the scroll to the top.
                    if (aiSuggestions.isNotEmpty()) {
                        listState.animateScrollToItem(0)
                    }
                } catch (e: Exception) {
                    isGenerating = false
                    snackbarHostState.showSnackbar(
                        message = "Failed to generate suggestions. Try again.",
                        duration = SnackbarDuration.Short
                    )
                    println("Error generating AI suggestions: ${e.message}")
                }
            }
        }
    }

    /**
     * Handles manual refresh of AI suggestions based on the current search query.
     */
    fun onRefresh() {
        // Still subject to the 2 s debounce inside generateAiSuggestions, so rapid pulls start at
        // most one request.
        if (searchQuery.isNotEmpty()) {
            generateAiSuggestions()
        }
    }

    /**
     * Handles email sharing with permission checks, loading state, and error feedback.
     */
    fun handleEmailSharing() {
        // Nothing to attach, so no permission is requested and no download starts.
        if (aiSuggestions.isEmpty()) {
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "No designs available. Generate first.",
                    duration = SnackbarDuration.Short
                )
            }
            return
        }

        val hasMediaPermission = mediaPermissionState.status.isGranted
        if (hasMediaPermission) {
            emailGeneratedImages(
                context = context,
                suggestions = aiSuggestions,
                scope = coroutineScope,
                snackbarHostState = snackbarHostState,
                vibrator = vibrator,
                setLoading = { isEmailingImages = it } // Update loading state
            )
        } else {
            // Same API-level choice as mediaPermissionState. The launcher must request the
            // permission that state tracks, or a later grant would not be seen here.
            val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            emailPermissionLauncher.launch(readPermission)
        }
    }

    /**
     * Initiates the process of saving images to the device's Photos app, checking permissions
     * and updating the loading state accordingly.
     */
    fun handleSaveToPhotos() {
        if (aiSuggestions.isEmpty()) {
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "No designs available. Generate first.",
                    duration = SnackbarDuration.Short
                )
            }
            return
        }

        // On Q and above this is always true. Below Q writePermissionState is never null, so the
        // else-if branch only satisfies the nullable type.
        val hasWritePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true // No permission needed for saving to MediaStore on Q+
        } else {
            writePermissionState?.status?.isGranted ?: false
        }

        if (hasWritePermission) {
            saveImagesToPhotos(
                context = context,
                suggestions = aiSuggestions,
                scope = coroutineScope,
                snackbarHostState = snackbarHostState,
                vibrator = vibrator,
                setLoading = { isSavingToPhotos = it } // Update loading state
            )
        } else if (writePermissionState != null) {
            // Request the write permission on older Android versions.
            savePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF2D2D2D), Color(0xFF000000)))),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { DesignPromptTitle() },
                    navigationIcon = { BackButton(navController) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(0xFF2D2D2D)
                    )
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = Color.Transparent
        ) { padding ->
            DesignPromptScreenContent(
                aiSuggestionsState = aiSuggestionsState,
                listState = listState,
                keyboardController = keyboardController,
                focusRequester = focusRequester,
                query = searchQueryState,
                keyboardActions = keyboardActions,
                isGenerating = isGeneratingState,
                isSavingToPhotos = isSavingToPhotosState,
                isEmailingImages = isEmailingImagesState,
                designPromptState = designPromptState,
                onGenerate = { generateAiSuggestions() },
                onEmailShare = { handleEmailSharing() },
                onSaveToPhotos = { handleSaveToPhotos() }
            )(padding)
        }
    }
}

/**
 * Saves a list of AI-generated images to the device's photo gallery.
 *
 * Shows loading state, haptic feedback and a status message with the number of saved designs.
 *
 * @param context Android context for accessing system services and resources
 * @param suggestions List of AI-generated design suggestions to save
 * @param scope Coroutine scope for launching asynchronous operations
 * @param snackbarHostState State for displaying brief messages to the user
 * @param vibrator Vibrator service for haptic feedback
 * @param setLoading Function to update the loading state in the UI
 */
private fun saveImagesToPhotos(
    context: Context,
    suggestions: List<AiSuggestion>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    vibrator: Vibrator,
    setLoading: (Boolean) -> Unit
) {
    scope.launch {
        try {
            setLoading(true)
            // The counter is incremented on the IO dispatcher and read only after withContext
            // returns. The two never run at the same time.
            var savedCount = 0

            withContext(Dispatchers.IO) {
                // Downloads run one after another. A failed item returns false and is skipped, so
                // the loop never aborts on a single bad URL.
                suggestions.forEach { suggestion ->
                    if (suggestion.image_url.isNotEmpty() &&
                        downloadAndSaveToPhotos(context, suggestion.image_url, suggestion.title)
                    ) {
                        savedCount++
                    }
                }
            }

            // Haptic feedback only when at least one image was actually saved.
            if (vibrator.hasVibrator() && savedCount > 0) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            }

            // Pluralized count: 1 gives "Saved 1 design to Photos", 3 gives "Saved 3 designs to
            // Photos".
            val message = if (savedCount > 0) {
                "Saved ${savedCount} design${if (savedCount > 1) "s" else ""} to Photos"
            } else {
                "No images could be saved"
            }

            // showSnackbar suspends until the snackbar is dismissed or times out. The loading
            // state stays true for that whole time.
            snackbarHostState.showSnackbar(
                message = message,
                duration = SnackbarDuration.Short
            )

            setLoading(false)
        } catch (e: Exception) {
            // Reset before showing the error, so the indicator does not stay on while the error
            // snackbar is visible.
            setLoading(false)
            snackbarHostState.showSnackbar(
                message = "Failed to save images: ${e.localizedMessage}",
                duration = SnackbarDuration.Short
            )
        }
    }
}

/**
 * Downloads an image from a URL and saves it to the device's photo gallery.
 *
 * @param context The application context for accessing device resources
 * @param imageUrl The URL of the image to download
 * @param title The title to associate with the saved image
 * @return true if the image was successfully saved, false otherwise
 */
private suspend fun downloadAndSaveToPhotos(
    context: Context,
    imageUrl: String,
    title: String
): Boolean {
    return withContext(Dispatchers.IO) {
        try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // decodeStream returns null when the bytes are not a decodable image. That case is
            // reported as not saved.
            val bitmap = try {
                connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
            } finally {
                connection.disconnect()
            }

            if (bitmap == null) return@withContext false

            // Save to photos
            val filename = "LaserForge_${title.replace("[^a-zA-Z0-9]".toRegex(), "_")}_${System.currentTimeMillis()}.jpg"
            // DISPLAY_NAME uses the sanitized title from above. Every character outside a–z, A–Z
            // and 0–9 becomes "_", so "Wolf & Moon" gives LaserForge_Wolf___Moon_<millis>.jpg. The
            // millisecond suffix keeps repeat saves of the same title apart.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // Places the file under Pictures/LaserForge in shared storage. The column exists
                // from Android 10; older releases file the image in Pictures themselves.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/LaserForge")
                }
            }

            // insert returns null when the provider refuses the row. That item then counts as not
            // saved.
            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return@withContext false

            // The image is re-encoded as JPEG at quality 90. `use` closes the stream even if
            // compress throws.
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            }

            true
        } catch (e: Exception) {
            // Any network, decode or storage exception becomes false, so the caller's count only
            // includes completed saves.
            false
        }
    }
}

/**
 * Downloads and compresses AI-generated images and shares them as email attachments.
 *
 * @param context Android context for accessing resources
 * @param suggestions List of AI-generated design suggestions
 * @param scope Coroutine scope for async operations
 * @param snackbarHostState State for showing Snackbar messages
 * @param vibrator Vibrator for haptic feedback
 * @param setLoading Function to update the loading state in the UI
 */
private fun emailGeneratedImages(
    context: Context,
    suggestions: List<AiSuggestion>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    vibrator: Vibrator,
    setLoading: (Boolean) -> Unit
) {
    scope.launch {
        try {
            setLoading(true)
            // Filled on the IO dispatcher and read only after withContext returns, so access is
            // sequential.
            val compressedImages = mutableListOf<Uri>()

            withContext(Dispatchers.IO) {
                suggestions.forEach { suggestion ->
                    if (suggestion.image_url.isNotEmpty()) {
                        try {
                            val uri = downloadAndCompressImage(context, suggestion.image_url)
                            uri?.let { compressedImages.add(it) }
                        } catch (e: Exception) {
                            // Skip this image and continue with the others
                        }
                    }
                }
            }

            // The intent is only built when at least one image downloaded. Otherwise the user gets
            // a message instead of an empty share sheet.
            if (compressedImages.isNotEmpty()) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                }

                // ACTION_SEND_MULTIPLE takes the URIs as an ArrayList in EXTRA_STREAM.
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the FileProvider
                // content URIs.
                val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    type = "image/jpeg"
                    putExtra(Intent.EXTRA_SUBJECT, "LaserForge AI - Generated Designs")
                    putExtra(Intent.EXTRA_TEXT, "Here are your generated engraving designs. Ready for production!")
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(compressedImages))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // Check if any apps can handle the email intent
                val packageManager = context.packageManager
                // Checks for at least one matching activity before starting, because startActivity
                // throws ActivityNotFoundException when nothing can handle the intent.
                val resolveInfos = packageManager.queryIntentActivities(emailIntent, 0)

                if (resolveInfos.isNotEmpty()) {
                    // Apps can handle the intent, so offer them in an email chooser
                    val chooser = Intent.createChooser(emailIntent, "Email Designs")
                    // NEW_TASK is required when startActivity is called from a context that may
                    // not be an Activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(chooser)
                } else {
                    // Same payload as emailIntent. Only the chooser title differs.
                    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        type = "image/jpeg"
                        putExtra(Intent.EXTRA_SUBJECT, "LaserForge AI - Generated Designs")
                        putExtra(Intent.EXTRA_TEXT, "Here are your generated engraving designs. Ready for production!")
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(compressedImages))
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val chooser = Intent.createChooser(shareIntent, "Share Designs")
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(chooser)
                }

                // Reset right after the chooser is started. The screen does not wait for the user
                // to finish sending.
                setLoading(false)
            } else {
                snackbarHostState.showSnackbar(
                    message = "No valid images found to share",
                    duration = SnackbarDuration.Short
                )
                setLoading(false)
            }
        } catch (e: Exception) {
            setLoading(false)
            snackbarHostState.showSnackbar(
                message = "Failed to share images: ${e.localizedMessage}",
                duration = SnackbarDuration.Short
            )
        }
    }
}

/**
 * Downloads an image from a URL, compresses it as JPEG (again at lower quality if over 5MB),
 * and returns a FileProvider URI for sharing.
 *
 * @param context Android context for file operations
 * @param imageUrl URL of the image to download
 * @return Uri of the compressed image, or null if failed
 */
private suspend fun downloadAndCompressImage(context: Context, imageUrl: String): Uri? {
    return withContext(Dispatchers.IO) {
        try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val bitmap = try {
                connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
            } finally {
                connection.disconnect()
            }

            if (bitmap == null) return@withContext null

            // Each image gets its own cache file named by the current millisecond. Files are not
            // deleted here.
            val file = File(context.cacheDir, "design_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            }

            // Further compress if still over 5MB
            if (file.length() > 5 * 1024 * 1024) { // 5MB
                // Above 5 MB (5 × 1024 × 1024 = 5,242,880 bytes), the file is overwritten at
                // quality 60 from the same bitmap. There is no third pass, so the result can still
                // be over 5 MB.
                FileOutputStream(file).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
                }
            }

            // The authority must match a FileProvider declared with this package name plus
            // ".provider", and that provider's paths must cover cacheDir. Otherwise getUriForFile
            // throws IllegalArgumentException, which is caught below and returns null.
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )
        } catch (e: Exception) {
            // Any failure yields null. The caller skips that image and shares the rest.
            null
        }
    }
}

@Composable
fun InspirationCard(
    icon: String,
    title: String,
    examples: List<String>,
    onClick: (String) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(examples.first()) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A)),
        border = BorderStroke(1.dp, Color(0xFF333333))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = icon,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(end = 16.dp)
            )
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    color = Color(0xFFEBEBEB),
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Only the first example is shown, cut to two lines.
                Text(
                    text = examples.first(),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF888888),
                    fontFamily = FontFamily.Monospace,
                    maxLines = 2
                )
            }
        }
    }
}

@Composable
fun DesignPromptDetailRow(label: String, value: String) {
    Column {
        Text(
            text = label,
            color = Color(0xFF00FFFF),
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = value,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun DesignPromptErrorMessage(message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No content description, because the message text right below carries the meaning.
        Icon(
            Icons.Default.Warning,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun DesignPromptTitle() {
    Text(
        text = stringResource(R.string.design_prompt),
        color = Color.White,
        fontFamily = FontFamily.Monospace,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun ExamplePlaceholder() {
    Text(
        text = "e.g. Rustic house numbers with pine tree silhouettes",
        color = Color(0xFF888888),
        fontFamily = FontFamily.Monospace
    )
}

/**
 * One AI suggestion: its title above its description.
 */
@Composable
fun SuggestionItem(suggestion: AiSuggestion) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A)),
        border = BorderStroke(1.dp, Color(0xFF333333))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = suggestion.title,
                style = MaterialTheme.typography.titleMedium,
                color = Color(0xFF00FFFF),
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = suggestion.description,
                style = MaterialTheme.typography.bodySmall,
                color = Color(0xFFEBEBEB)
            )
        }
    }
}
