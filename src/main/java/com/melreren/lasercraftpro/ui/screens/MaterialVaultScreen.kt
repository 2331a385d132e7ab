/*
 * Keeps saved materials as one JSON list in shared preferences: loadMaterials parses it, and
 * deleteMaterialFromStorage rewrites it without one id. The screens read this list straight from
 * storage rather than from the view model. The vault screen holds a snapshot and reloads it after
 * the add dialog saves; tapping a card navigates by id, and the detail screen looks that id up
 * again in storage. Actions on the detail screen run in a coroutine scope so they can show a
 * snackbar and navigate.
 */
package com.melreren.lasercraftpro.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.ui.components.AddMaterialDialog
import com.melreren.lasercraftpro.ui.components.MaterialData
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

/**
 * Materials tab: the materials AddMaterialDialog saved, each opening its details.
 */
@Composable
fun MaterialVaultScreen(navController: NavController, viewModel: MainViewModel) {
    val context = LocalContext.current
    // A snapshot read on first composition. It does not follow storage, so it changes only when
    // reassigned, as onSave does.
    var materials by remember { mutableStateOf(loadMaterials(context)) }
    var showAddDialog by remember { mutableStateOf(false) }

    if (showAddDialog) {
        // Shown as an overlay while the flag is true. Both callbacks clear it, and onSave reloads
        // from storage so the list shows what the dialog wrote.
        AddMaterialDialog(
            onDismiss = { showAddDialog = false },
            onSave = {
                materials = loadMaterials(context)
                showAddDialog = false
            }
        )
    }

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddDialog = true }, containerColor = Color(0xFFFF6B35)) {
                Icon(Icons.Default.Add, contentDescription = "Add Material", tint = Color.White)
            }
        },
        containerColor = Color(0xFF0A0A0A)
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Text(
                stringResource(R.string.materials),
                modifier = Modifier.padding(16.dp),
                color = Color(0xFFEBEBEB),
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // With no saved materials, including an absent key read as "[]", the placeholder text
            // shows instead of the list.
            if (materials.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No materials saved yet", color = Color(0xFF94A3B8), fontFamily = FontFamily.Monospace)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items have no key, so they are identified by position. Each card's route
                    // embeds material.id and matches "material_detail/{materialId}" in the
                    // activity's NavHost.
                    items(materials) { material ->
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { navController.navigate("material_detail/${material.id}") },
                            colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A))
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(material.name, color = Color(0xFFEBEBEB), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
                                Text(material.type, color = Color(0xFF94A3B8), fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One saved material: its name in the top bar, its settings below, with delete and use-settings
 * actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaterialDetailScreen(navController: NavController, materialId: String) {
    val context = LocalContext.current
    // Looked up once by id. It is null when nothing matches; then the info column is left out, but
    // both actions stay.
    val material = remember { mutableStateOf(loadMaterials(context).find { it.id == materialId }) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // The delete and use-settings handlers launch in the scope from rememberCoroutineScope, which
    // is cancelled when this screen leaves composition.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { MaterialTitle(material) },
                navigationIcon = { BackButton(navController) },
                actions = {
                    IconButton(onClick = { scope.launch { deleteMaterial(context, materialId, snackbarHostState, navController) } }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete), tint = Color(0xFFEF4444))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF151B23))
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color(0xFF0A0A0A)
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            material.value?.let { MaterialInfoColumn(it) }
            // Rendered whether or not the material was found.
            Button(
                onClick = { scope.launch { showSettingsLoaded(snackbarHostState, navController) } },
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35))
            ) {
                Text(stringResource(R.string.use_settings), color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * One label and value pair across the full width: SpaceBetween pushes the grey label to the start
 * and the monospace value, in the caller's color, to the end.
 */
@Composable
fun DetailRow(label: String, value: String, color: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = Color(0xFF94A3B8), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    }
}

// Reads back the list AddMaterialDialog writes: "laserforge_materials" in "material_storage".
private fun loadMaterials(context: Context): List<MaterialData> {
    val prefs = context.getSharedPreferences("material_storage", Context.MODE_PRIVATE)
    // The anonymous TypeToken subclass keeps the generic element type, so Gson builds MaterialData
    // objects instead of generic maps.
    val listType = object : TypeToken<MutableList<MaterialData>>() {}.type
    // A missing key falls back to "[]", an empty list; the elvis covers fromJson returning null,
    // as it does for a stored "null".
    return Gson().fromJson<MutableList<MaterialData>>(prefs.getString("laserforge_materials", "[]"), listType) ?: mutableListOf()
}

/**
 * Read, filter, write: every entry with the id is dropped, so duplicates all go, and an unknown id
 * writes back the same list.
 */
fun deleteMaterialFromStorage(context: Context, materialId: String) {
    val remaining = loadMaterials(context).filter { it.id != materialId }
    // Replaces the whole list under the key loadMaterials reads. apply updates the in-memory
    // preferences at once and writes to disk in the background, so an immediate reload already
    // sees the removal.
    context.getSharedPreferences("material_storage", Context.MODE_PRIVATE).edit()
        .putString("laserforge_materials", Gson().toJson(remaining))
        .apply()
}
