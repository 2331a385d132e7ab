/*
 * Shows a modal form for adding a laser: a name, one of three fixed types and a whole-number
 * wattage. Each field has its own error flag, which the Add button sets and editing that field
 * clears. While any flag is set, a shared animated offset pushes the failing fields sideways. When
 * all checks pass, saveLaserProfile rewrites the stored JSON list of profiles so that the new one
 * is the only active entry, and then onSave runs. The dialog never hides itself, so the caller
 * must stop composing it from onDismiss or onSave.
 */
package com.melreren.lasercraftpro.ui.components

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Holds all form state in remember, so typed values and error flags last as long as the caller
 * keeps this composable in composition and reset only when it leaves. onDismiss is shared by
 * Cancel, back press and outside taps. onSave runs only after a successful write.
 */
@Composable
fun AddLaserDialog(
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    // Read here during composition because LocalContext cannot be read inside the Add button's
    // onClick lambda, where saveLaserProfile needs it.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Form State
    var laserName by remember { mutableStateOf("") }
    // An empty string means no type has been chosen yet. Validation catches this through isBlank,
    // so no type is preselected.
    var selectedType by remember { mutableStateOf("") } // Default to empty for mandatory selection
    var wattage by remember { mutableStateOf("") }

    // Error States
    var nameError by remember { mutableStateOf(false) }
    // These flags become true only inside the Add button's onClick. Each is reset by its own
    // field: typing clears nameError or wattageError, and tapping any type row clears typeError.
    var typeError by remember { mutableStateOf(false) }
    var wattageError by remember { mutableStateOf(false) }

    // Effect to trigger shake animation when errors occur
    val shakeValue by animateFloatAsState(
        targetValue = if (nameError || typeError || wattageError) 10f else 0f,
        animationSpec = tween(100),
        label = "shake"
    )

    // Helper to handle "Done" action to hide keyboard
    val hideKeyboardAction = KeyboardActions(
        onDone = {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    )

    // Both dismiss paths route to onDismiss, which has the same effect as Cancel. Whether the
    // dialog actually disappears depends on the caller.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The radial gradient, border and 24dp padding all share the 16dp rounded shape, so the
        // background, outline and shadow line up at the corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 16.dp, shape = RoundedCornerShape(16.dp), clip = false)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF1A1A1A),
                            Color(0xFF0A0A0A),
                            Color(0xFF000000)
                        ),
                        radius = 400f
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                .border(
                    width = 2.dp,
                    color = Color(0xFF00FFFF).copy(alpha = 0.8f),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(24.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = "Add New Laser",
                    style = MaterialTheme.typography.titleLarge,
                    color = Color(0xFFEBEBEB),
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold
                )

                // Laser Name Input
                OutlinedTextField(
                    value = laserName,
                    onValueChange = {
                        laserName = it
                        nameError = false
                    },
                    textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace),
                    label = { Text("Laser Name *") },
                    placeholder = { Text("Enter laser name") },
                    supportingText = if (nameError) {
                        { Text("Required", color = MaterialTheme.colorScheme.error) }
                    } else null,
                    isError = nameError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(x = if (nameError) shakeValue.dp else 0.dp), // Shake effect
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = hideKeyboardAction,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFFEBEBEB),
                        unfocusedTextColor = Color(0xFFEBEBEB),
                        focusedBorderColor = Color(0xFF00FFFF),
                        unfocusedBorderColor = if (nameError) Color(0xFFFF6B6B) else Color(0xFF00FFFF).copy(alpha = 0.6f),
                        cursorColor = Color(0xFF00FFFF)
                    )
                )

                // Laser Type Selector (vertical list)
                Text("Laser Type", style = MaterialTheme.typography.labelMedium, color = Color(0xFFEBEBEB), fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold)

                // Check typeError shake
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(x = if (typeError) shakeValue.dp else 0.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The stored type is exactly the displayed label. Picking the second row saves
                    // "CO2", so any code that reads profiles back must match these strings.
                    listOf("Diode", "CO2", "Fiber").forEach { type ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    // Clearing typeError here removes the red borders and the
                                    // Required line at once. The other rows lose their red border
                                    // because their colour falls back to grey once the flag is
                                    // false.
                                    selectedType = type
                                    typeError = false
                                }
                                .background(
                                    if (selectedType == type) Color(0xFF2D2D2D) else Color.Transparent,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .border(
                                    1.dp,
                                    if (selectedType == type) Color(0xFF00FFFF) else if (typeError) Color(0xFFFF6B6B) else Color(0xFF444444),
                                    shape = RoundedCornerShape(8.dp)
                                ),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Text(
                                text = type,
                                color = if (selectedType == type) Color(0xFF00FFFF) else Color(0xFFEBEBEB),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                fontFamily = FontFamily.Monospace,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // Shown inside the offset column so it moves together with the rows while
                    // typeError is set.
                    if (typeError) {
                        Text("Required", color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodySmall)
                    }
                }

                // Wattage Input
                OutlinedTextField(
                    value = wattage,
                    onValueChange = {
                        wattage = it
                        wattageError = false
                    },
                    textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace),
                    label = { Text("Wattage *") },
                    placeholder = { Text("1 - 200") },
                    supportingText = if (wattageError) {
                        { Text("Range: 1-200W", color = MaterialTheme.colorScheme.error) }
                    } else {
                        { Text("Range: 1-200W") }
                    },
                    isError = wattageError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(x = if (wattageError) shakeValue.dp else 0.dp),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = hideKeyboardAction,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFFEBEBEB),
                        unfocusedTextColor = Color(0xFFEBEBEB),
                        focusedBorderColor = Color(0xFF00FFFF),
                        unfocusedBorderColor = if (wattageError) Color(0xFFFF6B6B) else Color(0xFF00FFFF).copy(alpha = 0.6f),
                        cursorColor = Color(0xFF00FFFF)
                    )
                )

                // Buttons Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel does not reset the form fields. The remembered values only go away
                    // when the dialog leaves composition.
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Cancel", color = Color(0xFFEBEBEB))
                    }

                    // All three flags are recomputed on every press, so a field fixed since the
                    // last press stops failing. shakeValue moves from 0 toward 10 over 100ms when
                    // any flag becomes true and stays at 10dp until all three are false, so
                    // failing fields stay shifted 10dp right in the meantime. Wattage traces:
                    // "150" parses to 150 and passes; "0" and "250" parse but fall outside 1..200;
                    // "abc", "12.5" and " 50" give null from toIntOrNull, so the elvis yields true
                    // and the field fails.
                    Button(
                        onClick = {
                            // Trigger validation
                            nameError = laserName.isBlank()
                            typeError = selectedType.isBlank()
                            wattageError = wattage.isBlank() || (wattage.toIntOrNull()?.let { it < 1 || it > 200 } ?: true)

                            if (!nameError && !typeError && !wattageError) {
                                // toInt cannot throw here, because wattageError being false means
                                // toIntOrNull already returned a value between 1 and 200.
                                saveLaserProfile(context, laserName, selectedType, wattage.toInt())
                                // Called after saveLaserProfile returns. At that point
                                // SharedPreferences already holds the new list in memory, even if
                                // the disk write is still pending.
                                onSave()
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35)),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text("Add Laser", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * Performs a read-modify-write of one JSON array stored under "laserforge_lasers" in the private
 * "laser_devices" preferences file. When the key is absent, the default "[]" parses to an empty
 * list. Malformed stored JSON makes Gson throw, and nothing here catches it, so the exception
 * reaches the Add button's click handler.
 */
private fun saveLaserProfile(context: Context, name: String, type: String, wattage: Int) {
    val prefs = context.getSharedPreferences("laser_devices", Context.MODE_PRIVATE)
    val gson = Gson()
    val json = prefs.getString("laserforge_lasers", "[]")
    // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
    // LaserProfile objects instead of untyped maps.
    val listType = object : TypeToken<MutableList<LaserProfile>>() {}.type
    // The elvis covers Gson returning null, which happens for an empty or null JSON input.
    val laserList = gson.fromJson<MutableList<LaserProfile>>(json, listType) ?: mutableListOf()

    // Deactivate existing
    for (i in laserList.indices) {
        // Replaces each entry with a copy whose isActive is false. After this loop and the append,
        // the new profile is the only entry in the saved list with isActive true, whatever flags
        // were stored before.
        laserList[i] = laserList[i].copy(isActive = false)
    }

    // Add new
    val newProfile = LaserProfile(
        id = System.currentTimeMillis().toString(),
        name = name,
        type = type,
        wattage = wattage,
        isActive = true
    )
    // Appended at the end, so the list keeps insertion order and the newest profile is last.
    laserList.add(newProfile)

    // The list and the active id are written in one editor and applied together. Readers therefore
    // never see the new active id without the list that contains it. apply updates memory at once
    // and writes to disk in the background.
    prefs.edit().apply {
        putString("laserforge_lasers", gson.toJson(laserList))
        putString("laserforge_active_laser", newProfile.id)
        apply()
    }
}
