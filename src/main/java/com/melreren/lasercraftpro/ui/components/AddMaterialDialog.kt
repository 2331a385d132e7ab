/*
 * Shows a modal form for a laser material's name, type, power, speed, passes and notes, and on a
 * valid Save appends the entry to a JSON list kept in shared preferences. AddMaterialDialog holds
 * every field and error flag as remembered Compose state. The Save button checks all fields at
 * once and sets the error flags that drive red borders, messages and the offset animation. Only
 * when no flag is set does it call saveMaterialToLocalStorage, which reads the whole stored list,
 * adds one entry and writes it back, and then onSave. The dialog never hides itself; the caller
 * removes it in response to onSave or onDismiss.
 */
package com.melreren.lasercraftpro.ui.components

import android.content.Context
import android.content.SharedPreferences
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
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
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * onDismiss runs on Cancel, on back press or on a tap outside, and onSave runs only after a
 * material has been written. Neither callback receives the entered values, so the caller sees the
 * new entry only by reading storage.
 */
@Composable
fun AddMaterialDialog(
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    // Read during composition because the save runs later inside a click handler, where
    // composition locals cannot be read.
    val context = LocalContext.current
    // The focus manager and keyboard controller are used only by hideKeyboardAction, and the
    // controller may be null, hence the safe call there.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The form state lives in remember, so it survives recomposition but is lost when the dialog
    // leaves composition. Reopening the dialog starts with blank fields and passes set to "1".
    var materialName by remember { mutableStateOf("") }
    var selectedType by remember { mutableStateOf("") }
    var power by remember { mutableStateOf("") }
    var speed by remember { mutableStateOf("") }
    var passes by remember { mutableStateOf("1") }
    var notes by remember { mutableStateOf("") }
    var showTypeDropdown by remember { mutableStateOf(false) }
    // Only the Save handler sets these flags, and each field clears its own flag on edit, so an
    // error message disappears as soon as the user changes that field.
    var nameError by remember { mutableStateOf(false) }
    var powerError by remember { mutableStateOf(false) }
    var speedError by remember { mutableStateOf(false) }
    var passesError by remember { mutableStateOf(false) }

    // Any error drives the value toward 10 over 100 ms, and it returns to 0 only when all four
    // flags are clear. Fields in error are offset by this value; a field that has been edited
    // drops its offset to 0 at once because its flag is cleared.
    val shakeOffset by animateFloatAsState(
        targetValue = if (nameError || powerError || speedError || passesError) 10f else 0f,
        animationSpec = tween(durationMillis = 100),
        label = "shake"
    )

    // Only the notes field requests ImeAction.Done, so this onDone handler, which clears focus and
    // hides the keyboard, fires only from notes. The other fields request Next.
    val hideKeyboardAction = KeyboardActions(onDone = { focusManager.clearFocus(); keyboardController?.hide() })
    // The menu items appear in this order. Choosing one is not required, because an empty
    // selectedType is saved as "Other".
    val materialTypes = listOf("Wood", "Acrylic", "Metal", "Leather", "Other")

    // Back press and outside taps both call onDismiss, the same path as Cancel, so leaving this
    // way discards the typed values without saving.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Purely visual framing: a shadow, a dark radial fill and an orange border share one 16 dp
        // corner shape around the form column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(16.dp, RoundedCornerShape(16.dp), clip = false)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(Color(0xFF1A1A1A), Color(0xFF0A0A0A), Color(0xFF000000)),
                        radius = 400f
                    ),
                    shape = RoundedCornerShape(16.dp)
                )
                .border(2.dp, Color(0xFFFF6B35).copy(alpha = 0.8f), RoundedCornerShape(16.dp))
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text("Add New Material", color = Color(0xFFEBEBEB), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.titleLarge)

                // A name that is empty or only whitespace fails on Save. Any other name is passed
                // to storage exactly as typed, without trimming.
                OutlinedTextField(materialName, { materialName = it; nameError = false }, modifier = Modifier.fillMaxWidth().offset(x = if (nameError) shakeOffset.dp else 0.dp), textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), label = { Text("Material Name", fontFamily = FontFamily.Monospace) }, placeholder = { Text("e.g. Birch Plywood", fontFamily = FontFamily.Monospace) }, supportingText = if (nameError) { { Text("Material name is required", color = Color(0xFFFF6B6B), fontFamily = FontFamily.Monospace) } } else null, isError = nameError, keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next), keyboardActions = hideKeyboardAction, singleLine = true, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), cursorColor = Color(0xFFFF6B35), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = if (nameError) Color(0xFFFF6B6B) else Color(0xFFFF6B35).copy(alpha = 0.6f)))

                Text("Type", color = Color(0xFFEBEBEB), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.labelMedium)

                Box {
                    // The field is read-only with a no-op change handler, so selectedType changes
                    // only through the dropdown items below. The text field consumes taps, so a
                    // transparent box laid over it opens the menu.
                    OutlinedTextField(selectedType, {}, modifier = Modifier.fillMaxWidth(), readOnly = true, textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), placeholder = { Text("Select type", fontFamily = FontFamily.Monospace) }, trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = "Select type", tint = Color(0xFFFF6B35)) }, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = Color(0xFFFF6B35).copy(alpha = 0.6f)))
                    Box(Modifier.matchParentSize().clickable { showTypeDropdown = true })
                    // Dismissing the menu by tapping elsewhere only hides it and keeps the
                    // previous selection.
                    DropdownMenu(expanded = showTypeDropdown, onDismissRequest = { showTypeDropdown = false }, modifier = Modifier.background(Color(0xFF1A1A1A))) {
                        // Each radio button has onClick set to null, so only the item's own
                        // onClick changes selectedType and closes the menu.
                        materialTypes.forEach { type ->
                            DropdownMenuItem(text = { Text(type, color = Color(0xFFEBEBEB), fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold) }, onClick = { selectedType = type; showTypeDropdown = false }, leadingIcon = { RadioButton(selected = selectedType == type, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = Color(0xFFFF6B35), unselectedColor = Color(0xFFEBEBEB))) }, colors = MenuDefaults.itemColors(textColor = Color(0xFFEBEBEB)))
                        }
                    }
                }

                // The number keyboard is only a hint and any text can still be entered. Power and
                // speed need only parse as an Int on Save, so "80" passes while "80.5" or "" is
                // flagged.
                OutlinedTextField(power, { power = it; powerError = false }, modifier = Modifier.fillMaxWidth().offset(x = if (powerError) shakeOffset.dp else 0.dp), textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), label = { Text("Power (%)", fontFamily = FontFamily.Monospace) }, placeholder = { Text("e.g. 80", fontFamily = FontFamily.Monospace) }, supportingText = if (powerError) { { Text("Enter a valid power value", color = Color(0xFFFF6B6B), fontFamily = FontFamily.Monospace) } } else null, isError = powerError, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next), keyboardActions = hideKeyboardAction, singleLine = true, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), cursorColor = Color(0xFFFF6B35), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = if (powerError) Color(0xFFFF6B6B) else Color(0xFFFF6B35).copy(alpha = 0.6f)))
                OutlinedTextField(speed, { speed = it; speedError = false }, modifier = Modifier.fillMaxWidth().offset(x = if (speedError) shakeOffset.dp else 0.dp), textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), label = { Text("Speed (mm/min)", fontFamily = FontFamily.Monospace) }, placeholder = { Text("e.g. 1000", fontFamily = FontFamily.Monospace) }, supportingText = if (speedError) { { Text("Enter a valid speed value", color = Color(0xFFFF6B6B), fontFamily = FontFamily.Monospace) } } else null, isError = speedError, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next), keyboardActions = hideKeyboardAction, singleLine = true, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), cursorColor = Color(0xFFFF6B35), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = if (speedError) Color(0xFFFF6B6B) else Color(0xFFFF6B35).copy(alpha = 0.6f)))
                // Passes must parse as an Int of at least 1. For example, "0" and "x" are flagged,
                // while "3" is accepted.
                OutlinedTextField(passes, { passes = it; passesError = false }, modifier = Modifier.fillMaxWidth().offset(x = if (passesError) shakeOffset.dp else 0.dp), textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), label = { Text("Passes", fontFamily = FontFamily.Monospace) }, placeholder = { Text("e.g. 1", fontFamily = FontFamily.Monospace) }, supportingText = if (passesError) { { Text("Passes must be at least 1", color = Color(0xFFFF6B6B), fontFamily = FontFamily.Monospace) } } else null, isError = passesError, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next), keyboardActions = hideKeyboardAction, singleLine = true, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), cursorColor = Color(0xFFFF6B35), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = if (passesError) Color(0xFFFF6B6B) else Color(0xFFFF6B35).copy(alpha = 0.6f)))

                // Notes are optional and never validated, and the value is stored as typed,
                // including an empty string.
                OutlinedTextField(notes, { notes = it }, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), label = { Text("Notes", fontFamily = FontFamily.Monospace) }, placeholder = { Text("Optional notes", fontFamily = FontFamily.Monospace) }, keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = hideKeyboardAction, maxLines = 3, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color(0xFFEBEBEB), unfocusedTextColor = Color(0xFFEBEBEB), cursorColor = Color(0xFFFF6B35), focusedBorderColor = Color(0xFFFF6B35), unfocusedBorderColor = Color(0xFFFF6B35).copy(alpha = 0.6f)))

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    // Cancel takes the same path as dismissing the dialog and writes nothing.
                    TextButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Cancel", color = Color(0xFFFF6B35), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.labelMedium) }
                    // All four flags are assigned before the check, so every invalid field shows
                    // its error at the same time instead of one per tap. In the passes check, ||
                    // short-circuits, so the !! is reached only after toIntOrNull has returned
                    // non-null. Numbers too large for an Int, such as "99999999999", parse to null
                    // and are flagged.
                    Button(onClick = {
                        nameError = materialName.isBlank(); powerError = power.isBlank() || power.toIntOrNull() == null; speedError = speed.isBlank() || speed.toIntOrNull() == null; passesError = passes.isBlank() || passes.toIntOrNull() == null || passes.toIntOrNull()!! < 1
                        if (!nameError && !powerError && !speedError && !passesError) {
                            // These toInt calls cannot throw, because each of the three strings
                            // has just passed a toIntOrNull check.
                            saveMaterialToLocalStorage(context, materialName, selectedType.ifEmpty { "Other" }, power.toInt(), speed.toInt(), passes.toInt(), notes)
                            // Called only after saveMaterialToLocalStorage returns. Because that
                            // function uses apply, the write to disk may still be pending at this
                            // point.
                            onSave()
                        }
                    }, modifier = Modifier.weight(1f).height(48.dp), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B35))) { Text("Save", color = Color(0xFFEBEBEB), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.labelMedium) }
                }
            }
        }
    }
}

// Appends the new material to the JSON list kept in shared preferences.
private fun saveMaterialToLocalStorage(context: Context, name: String, type: String, power: Int, speed: Int, passes: Int, notes: String) {
    // The file name and key are fixed strings, and any other reader of this list must use the same
    // pair. MODE_PRIVATE restricts the file to this app.
    val prefs = context.getSharedPreferences("material_storage", Context.MODE_PRIVATE)
    val gson = Gson()
    // If nothing is stored yet, the "[]" default makes the first save start from an empty list.
    val existingMaterialsJson = prefs.getString("laserforge_materials", "[]")
    // An anonymous TypeToken subclass keeps the generic element type at runtime. With the plain
    // List class, Gson would build maps instead of MaterialData objects.
    val listType: Type = object : TypeToken<List<MaterialData>>() {}.type
    // Gson returns null for JSON such as "null", and the elvis fallback turns that into an empty
    // list so add never runs on null.
    val existingMaterials: MutableList<MaterialData> = gson.fromJson<MutableList<MaterialData>>(existingMaterialsJson, listType) ?: ArrayList()
    // The id is the current time in milliseconds as a string, and the rest of the arguments follow
    // the form fields in order.
    val newMaterial = MaterialData(System.currentTimeMillis().toString(), name, type, power, speed, passes, notes)
    // The new entry goes at the end, so the stored list keeps the order in which materials were
    // saved.
    existingMaterials.add(newMaterial)
    val editor: SharedPreferences.Editor = prefs.edit()
    // The whole list is serialized again and replaces the old value under the same key, so each
    // save rewrites every stored material.
    editor.putString("laserforge_materials", gson.toJson(existingMaterials))
    // apply commits to memory at once and writes to disk in the background, and it reports no
    // error to this code.
    editor.apply()
}
