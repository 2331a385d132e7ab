/*
 * Keeps a list of laser profiles in the "laser_devices" SharedPreferences file and lets the user
 * view, add, activate and delete them. LaserSetupScreen reads the list through loadLaserDevices,
 * which converts the stored JSON of LaserProfile into LaserDevice values, and draws one LaserCard
 * per device. Tapping a card rewrites every isActive flag and stores both the list and the active
 * id through saveLaserDevices and saveActiveLaser. A delete goes through DeleteConfirmationDialog,
 * then deleteLaserProfile, and the screen then reloads. Two keys are shared by all of these
 * helpers: "laserforge_lasers" holds the whole list and "laserforge_active_laser" holds the
 * selected id.
 */
package com.melreren.lasercraftpro.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Cable
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import androidx.navigation.NavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melreren.lasercraftpro.ui.components.AddLaserDialog
import com.melreren.lasercraftpro.ui.components.LaserProfile
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LaserSetupScreen(
    navController: NavController
) {
    val context = LocalContext.current
    // The initial value is read from storage during the first composition only. remember keeps it
    // across recompositions, and every later change assigns a fresh list so that Compose redraws.
    var laserDevices by remember { mutableStateOf<List<LaserDevice>>(loadLaserDevices(context)) }
    var showAddDialog by remember { mutableStateOf(false) }
    var showSnackbar by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var laserToDelete by remember { mutableStateOf<LaserDevice?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    
    // Refresh laser list when screen becomes visible
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition and not on
        // recompositions. It re-reads storage in case the stored list changed before the effect
        // ran.
        laserDevices = loadLaserDevices(context)
    }
    
    // Keyed on the flag, so the effect restarts whenever showSnackbar changes. showSnackbar
    // suspends until the message times out or is dismissed, and resetting the flag afterwards lets
    // the next save move it from false to true again. If the flag stayed true, a second save would
    // leave the key unchanged and no message would appear.
    LaunchedEffect(showSnackbar) {
        if (showSnackbar) {
            snackbarHostState.showSnackbar(
                message = "Laser profile saved & activated",
                duration = SnackbarDuration.Short
            )
            showSnackbar = false
        }
    }
    
    // The onSave callback receives no profile, so the screen re-reads the list from
    // SharedPreferences to pick up whatever the dialog stored. It then closes the dialog and
    // raises the snackbar flag.
    if (showAddDialog) {
        AddLaserDialog(
            onDismiss = { showAddDialog = false },
            onSave = {
                // Reload lasers from SharedPreferences
                laserDevices = loadLaserDevices(context)
                showAddDialog = false
                showSnackbar = true
            }
        )
    }
    
    // The !! reads are only reached after the null check here. onConfirm reads laserToDelete at
    // click time, while it is still set. Deletion runs before the reload so that the reloaded list
    // already shows any reassigned active laser. The snackbar call is suspending, so it is
    // launched in scope because the click lambda is not a coroutine. Clearing both flags
    // afterwards removes the dialog on the next recomposition.
    if (showDeleteDialog && laserToDelete != null) {
        DeleteConfirmationDialog(
            laserName = laserToDelete!!.name,
            onConfirm = {
                deleteLaserProfile(context, laserToDelete!!.id)
                laserDevices = loadLaserDevices(context)
                scope.launch {
                    snackbarHostState.showSnackbar(
                        message = "Laser profile deleted",
                        duration = SnackbarDuration.Short
                    )
                }
                showDeleteDialog = false
                laserToDelete = null
            },
            onDismiss = {
                showDeleteDialog = false
                laserToDelete = null
            }
        )
    }
    
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Laser Setup",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF151B23)
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { 
                    showAddDialog = true
                },
                modifier = Modifier.size(80.dp),
                shape = RoundedCornerShape(40.dp),
                containerColor = Color(0xFFFF6B35),
                contentColor = Color.White
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "Add Laser",
                    modifier = Modifier.size(40.dp)
                )
            }
        },
        containerColor = Color(0xFF151B23)
    ) { paddingValues ->
        if (laserDevices.isEmpty()) {
            // Empty state
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Icon(
                        Icons.Default.Settings,
                        contentDescription = null,
                        modifier = Modifier
                            .size(64.dp),
                        tint = Color(0xFF64748B)
                    )
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    Text(
                        text = "No laser profiles yet",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    
                    Text(
                        text = "Add your first laser to get started",
                        color = Color(0xFF94A3B8),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // Laser list
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(Color(0xFF151B23)),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Tapping a card marks only the card whose id matches as active. For example, with
                // ids a, b and c and a tap on b, the flags become false, true, false. The new list
                // is saved first, and the active id is then written in a separate edit so that the
                // two keys agree.
                items(laserDevices) { laser ->
                    LaserCard(
                        laser = laser,
                        onClick = {
                            // Toggle active laser (single selection)
                            laserDevices = laserDevices.map { it.copy(isActive = it.id == laser.id) }
                            saveLaserDevices(context, laserDevices)
                            saveActiveLaser(context, laser.id)
                        },
                        onDelete = {
                            laserToDelete = laser
                            showDeleteDialog = true
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one device row. The border is orange and an "Active" badge appears only when isActive is
 * true; otherwise the border is dark grey. Tapping the card calls onClick and the trash icon calls
 * onDelete, so the screen decides what each action does.
 */
@Composable
fun LaserCard(
    laser: LaserDevice,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .shadow(2.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF151B23)
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 2.dp,
                    color = if (laser.isActive) Color(0xFFFF6B35) else Color(0xFF1E2732),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left side: Icon and name
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.weight(1f)
                ) {
                    // Device icon
                    Icon(
                        when (laser.type) {
                            // This when is used as an expression on the enum with no else branch,
                            // so it must cover every LaserDeviceType constant. Adding a constant
                            // means adding an icon branch here, or the code will not compile.
                            LaserDeviceType.DIODE -> Icons.Default.FlashOn
                            LaserDeviceType.CO2 -> Icons.Default.Science
                            LaserDeviceType.FIBER -> Icons.Default.Cable
                        },
                        contentDescription = laser.type.name,
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                    
                    Text(
                        text = laser.name,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Default
                    )
                }
                
                // Right side: Wattage, badge, and actions
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Wattage is placed straight into the text template with a trailing "W", so it
                    // is shown as the stored value with no rounding or unit conversion.
                    Text(
                        text = "${laser.wattage}W",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Default
                    )
                    
                    // Active badge
                    if (laser.isActive) {
                        Surface(
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = Color(0xFF10B981)
                        ) {
                            Text(
                                text = "Active",
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                            )
                        }
                    }
                    
                    // Delete button
                    IconButton(
                        onClick = onDelete,
                        modifier = Modifier.size(40.dp)
                    ) {
                        Icon(
                            Icons.Default.Delete,
                            contentDescription = "Delete Laser",
                            tint = Color(0xFFEF4444),
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The title slot is an empty lambda, so no heading text is drawn. Tapping outside the dialog calls
 * onDismissRequest, which is the same onDismiss that Cancel uses, so both paths clear the pending
 * deletion in the caller.
 */
@Composable
fun DeleteConfirmationDialog(
    laserName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
        },
        text = {
            Text(
                text = "Are you sure you want to delete \"$laserName\"? This action cannot be undone.",
                color = Color(0xFF94A3B8)
            )
        },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(0xFFEF4444)
                )
            ) {
                Text("Delete", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White
                )
            ) {
                Text("Cancel")
            }
        },
        containerColor = Color(0xFF1E2732),
        textContentColor = Color.White
    )
}

/**
 * Returns an empty list when the key is absent or when parsing throws for any reason, so callers
 * cannot tell an empty store from an unreadable one. The type strings are matched
 * case-sensitively: "CO2", "Diode" and "Fiber" map to their enum constants, and anything else,
 * such as "fiber" or "Co2", falls back to DIODE.
 */
private fun loadLaserDevices(context: Context): List<LaserDevice> {
    val prefs = context.getSharedPreferences("laser_devices", Context.MODE_PRIVATE)
    val gson = Gson()
    
    val lasersJson = prefs.getString("laserforge_lasers", null)
    if (lasersJson != null) {
        try {
            // Load from the actual saved format and convert
            val listType = object : TypeToken<List<LaserProfile>>() {}.type
            // The anonymous TypeToken subclass keeps the generic element type at runtime. Gson
            // then builds LaserProfile objects rather than generic maps. If the stored text parses
            // to null, assigning it to this non-null declared value throws, and the catch below
            // absorbs that exception too.
            val laserProfiles: List<LaserProfile> = gson.fromJson(lasersJson, listType)
            return laserProfiles.map { profile ->
                val deviceType = when (profile.type) {
                    "CO2" -> LaserDeviceType.CO2
                    "Diode" -> LaserDeviceType.DIODE
                    "Fiber" -> LaserDeviceType.FIBER
                    else -> LaserDeviceType.DIODE
                }
                LaserDevice(
                    id = profile.id,
                    name = profile.name,
                    type = deviceType,
                    wattage = profile.wattage,
                    isActive = profile.isActive
                )
            }
        } catch (e: Exception) {
            // If that fails, return empty list
        }
    }
    
    return emptyList()
}

/**
 * Replaces the whole stored list with the given devices, and the type is converted back to the
 * strings that loadLaserDevices expects. The enum name is lowercased and its first letter is
 * uppercased, so DIODE becomes "Diode". CO2 is special-cased because that rule would turn it into
 * "Co2", which loading would read back as DIODE.
 */
internal fun saveLaserDevices(context: Context, devices: List<LaserDevice>) {
    val prefs = context.getSharedPreferences("laser_devices", Context.MODE_PRIVATE)
    val gson = Gson()
    
    // Convert to LaserProfile format
    val laserProfiles = devices.map { device ->
        LaserProfile(
            id = device.id,
            name = device.name,
            type = if (device.type == LaserDeviceType.CO2) "CO2" else device.type.name.lowercase().replaceFirstChar { it.uppercase() }, // CO2 -> CO2, DIODE -> Diode, FIBER -> Fiber
            wattage = device.wattage,
            isActive = device.isActive
        )
    }
    
    // The core-ktx edit block applies the change asynchronously by default. The in-memory prefs
    // see the new value at once, while the disk write may happen later.
    prefs.edit {
        putString("laserforge_lasers", gson.toJson(laserProfiles))
    }
}

/**
 * Writes only the active id and leaves the isActive flags inside the stored list untouched.
 * Callers must update both so that they agree, as the card tap does by also calling
 * saveLaserDevices.
 */
internal fun saveActiveLaser(context: Context, laserId: String) {
    val prefs = context.getSharedPreferences("laser_devices", Context.MODE_PRIVATE)
    
    prefs.edit {
        putString("laserforge_active_laser", laserId)
    }
}

/**
 * Works on the stored LaserProfile JSON directly, without the LaserDevice conversion. A missing
 * key is treated as an empty array. Parsing is not inside a try block, so a JSON error reaches the
 * caller, unlike in loadLaserDevices.
 */
private fun deleteLaserProfile(context: Context, laserId: String) {
    val prefs = context.getSharedPreferences("laser_devices", Context.MODE_PRIVATE)
    val gson = Gson()
    
    // Load existing lasers
    val existingLasersJson = prefs.getString("laserforge_lasers", "[]")
    val listType = object : TypeToken<MutableList<LaserProfile>>() {}.type
    // Gson returns null for empty input such as a stored empty string, and the elvis fallback
    // turns that into an empty mutable list.
    val existingLasers: MutableList<LaserProfile> = gson.fromJson(existingLasersJson, listType) ?: mutableListOf()
    
    // Check if this was the active laser
    val wasActive = existingLasers.find { it.id == laserId }?.isActive ?: false
    
    // Delete laser
    existingLasers.removeAll { it.id == laserId }
    
    // If we deleted the active laser and there are other lasers left, make the first one active
    if (wasActive && existingLasers.isNotEmpty()) {
        // Worked example: with [a active, b, c], deleting a leaves [b, c]. Then b is marked active
        // and its id is stored. Deleting an inactive profile leaves both the flags and the active
        // key unchanged, and an id that is not found changes nothing.
        val firstLaser = existingLasers[0]
        // Update the first laser to be active
        existingLasers[0] = firstLaser.copy(isActive = true)
        // Save the active laser ID
        prefs.edit {
            putString("laserforge_active_laser", firstLaser.id)
        }
    } else if (existingLasers.isEmpty()) {
        // Clear active laser ID if no lasers left
        prefs.edit {
            // This branch runs whenever the list ends up empty, whether or not the deleted profile
            // was active. It leaves no stale active id behind.
            remove("laserforge_active_laser")
        }
    }
    
    // Save back
    prefs.edit {
        // The list is written in a separate edit after the active-id edit, so the two keys are
        // updated in two steps rather than atomically.
        putString("laserforge_lasers", gson.toJson(existingLasers))
    }
}
