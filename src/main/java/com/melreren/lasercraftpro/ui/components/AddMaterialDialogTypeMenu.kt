/*
 * Renders a dropdown item per material type; clicking one stores it in the shared selected-type
 * state and sets the dropdown flag false to close it.
 */
package com.melreren.lasercraftpro.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class AddMaterialDialogTypeMenu(
    val materialTypes: List<String>,
    val selectedType: MutableState<String>,
    val showTypeDropdown: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Items follow list order; an empty list renders nothing, and duplicate strings give
        // identical rows that set the same value.
        materialTypes.forEach { type ->
            DropdownMenuItem(
                text = {
                    AddMaterialDialogTypeText(
                        type = type
                    )()
                },
                onClick = {
                    selectedType.value = type
                    showTypeDropdown.value = false
                }
            )
        }
    }
}
