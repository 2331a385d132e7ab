/*
 * Folder icon for tab index 0, the index ProjectsTabLabel also checks: filled while selected,
 * outlined otherwise.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun FolderTabIcon(
    selectedTab: MutableState<Int>,
) {
    // Both arguments test the same index, so the icon variant and the selected flag always agree.
    TechnicalIcon(
        icon = if (selectedTab.value == 0) Icons.Filled.Folder else Icons.Outlined.Folder,
        selected = selectedTab.value == 0,
    )
}
