/*
 * Runs the wood scan from photo choice to result. The picker callback stores the picked uri for
 * the preview, copies the content into a cache file and passes that file to detectWood. The screen
 * collects woodDetectionState and woodImage from the shared view model and redraws as detection
 * moves from null through Loading to Success or Error. A Success offers the way on to the design
 * prompt screen, which gets the same view model.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.model.WoodDetectionResponse
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import java.io.File

/**
 * Scan tab: a chosen photo is copied into the cache and sent to the backend's wood detection; the
 * result card leads on to the design prompt screen.
 */
@Composable
fun WoodDetectionScreen(navController: NavController, viewModel: MainViewModel) {
    val context = LocalContext.current
    val detectionState by viewModel.woodDetectionState.collectAsState()
    val woodImage by viewModel.woodImage.collectAsState()

    // GetContent hands back null when the user cancels, and then nothing changes.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The preview loads from the content uri itself, while detection uses the copy.
            viewModel.setWoodImage(uri.toString())
            // A timestamp in the name gives each pick its own cache file, so an earlier scan's
            // copy is not overwritten.
            val file = File(context.cacheDir, "wood_scan_${System.currentTimeMillis()}")
            // The copy completes before detectWood is called, so the view model gets the whole
            // image; use closes both streams even if copying throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            viewModel.detectWood(file)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0A0A))
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            stringResource(R.string.wood_detection),
            color = Color(0xFFEBEBEB),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // Hidden until setWoodImage has stored a uri.
        if (woodImage.isNotEmpty()) {
            AsyncImage(
                model = woodImage,
                contentDescription = stringResource(R.string.scan_wood),
                modifier = Modifier.fillMaxWidth().height(200.dp)
            )
        }
        Button(
            onClick = { photoPicker.launch("image/*") },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35))
        ) {
            Text(stringResource(R.string.choose_photo), color = Color.White, fontWeight = FontWeight.Bold)
        }

        // Copying the delegated state into a local val lets the branches smart-cast to Success and
        // Error.
        when (val state = detectionState) {
            is ApiResult.Loading -> Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(color = Color(0xFF00FFFF))
                Text(stringResource(R.string.analyzing), color = Color(0xFFEBEBEB))
            }
            is ApiResult.Success -> {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A))
                ) {
                    Text(
                        stringResource(R.string.detection_results),
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                        color = Color(0xFFEBEBEB),
                        fontWeight = FontWeight.Bold
                    )
                    // Confidence is optional. The fraction is scaled and truncated, so 0.876 shows
                    // as 87%.
                    state.data.confidence?.let {
                        Text(
                            "${stringResource(R.string.confidence)}: ${(it * 100).toInt()}%",
                            modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                            color = Color(0xFF94A3B8)
                        )
                    }
                    WoodDetectionResultContent(state)
                }
                // Zero content padding and a transparent container leave the whole button area to
                // WoodDetectionButtonContent.
                Button(
                    onClick = { navController.navigate("design_prompt") },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    WoodDetectionButtonContent(state)
                }
            }
            is ApiResult.Error -> Text(state.message, color = Color(0xFFFF6B6B))
            // A null state draws nothing below the button.
            null -> {}
        }
    }
}

/**
 * Precondition: state must be a Success, since the cast throws ClassCastException otherwise. Null
 * warnings show as empty text with its padding.
 */
@Composable
fun WarningsContent(state: ApiResult<WoodDetectionResponse>) {
    Text(
        (state as ApiResult.Success).data.warnings.orEmpty(),
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        fontSize = 14.sp
    )
}
