/*
 * Create icon for tab index 3, the index AiDesignAssistantTabLabel also checks: filled while
 * selected, outlined otherwise.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.outlined.Create
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CreateTabIcon(
    selectedTab: MutableState<Int>,
) {
    // Both arguments test the same index, so the icon variant and the selected flag always agree.
    TechnicalIcon(
        icon = if (selectedTab.value == 3) Icons.Filled.Create else Icons.Outlined.Create,
        selected = selectedTab.value == 3,
    )
}
