/*
 * Search icon for tab index 1, the index DetectWoodTabLabel also checks: filled while selected,
 * outlined otherwise.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SearchTabIcon(
    selectedTab: MutableState<Int>,
) {
    // Both arguments repeat the index test, so changing the tab number means editing both lines.
    TechnicalIcon(
        icon = if (selectedTab.value == 1) Icons.Filled.Search else Icons.Outlined.Search,
        selected = selectedTab.value == 1,
    )
}
