/*
 * Settings icon for tab index 4, the index SettingsTabLabel also checks: filled while selected,
 * outlined otherwise.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SettingsTabIcon(
    selectedTab: MutableState<Int>,
) {
    // Both arguments test the same index, so the icon variant and the selected flag always agree.
    TechnicalIcon(
        icon = if (selectedTab.value == 4) Icons.Filled.Settings else Icons.Outlined.Settings,
        selected = selectedTab.value == 4,
    )
}
