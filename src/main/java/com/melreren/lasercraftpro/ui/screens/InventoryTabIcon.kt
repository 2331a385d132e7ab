/*
 * Inventory icon for tab index 2, the index MaterialVaultTabLabel also checks: filled while
 * selected, outlined otherwise.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.outlined.Inventory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun InventoryTabIcon(
    selectedTab: MutableState<Int>,
) {
    // Both arguments compare selectedTab.value to 2, so the outlined icon always comes with
    // selected set to false.
    TechnicalIcon(
        icon = if (selectedTab.value == 2) Icons.Filled.Inventory else Icons.Outlined.Inventory,
        selected = selectedTab.value == 2,
    )
}
