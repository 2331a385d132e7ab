/*
 * Fixed Dp constants for spacing, elevation and component sizes. Every value is its own literal,
 * so layout and custom entries that match a scale step do not follow that step when it changes.
 */
package com.melreren.lasercraftpro.ui.theme

import androidx.compose.ui.unit.dp

object WarmDimensions {
    
    // ========================================
    // SPACING
    // ========================================
    val none = 0.dp
    /**
     * The scale doubles up to 8dp, climbs by 4dp to 24dp and by 8dp to 48dp, then jumps to 64dp.
     */
    val xxs = 2.dp
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val base = 16.dp
    val lg = 20.dp
    val xl = 24.dp
    val xxl = 32.dp
    val xxxl = 40.dp
    val huge = 48.dp
    val massive = 64.dp
    
    // Layout spacing
    val gutter = 20.dp
    val screenPadding = 24.dp
    val cardPadding = 24.dp
    val sectionGap = 32.dp
    val minTouchTarget = 48.dp
    
    // ========================================
    // ELEVATION LEVELS
    // ========================================
    val level0 = 0.dp
    val level1 = 1.dp
    val level2 = 3.dp
    val level3 = 6.dp
    val level4 = 8.dp
    val level5 = 12.dp
    
    // Custom elevations for specific components
    val cardElevation = 8.dp
    val buttonElevation = 4.dp
    val fabElevation = 16.dp
    val modalElevation = 20.dp
    val navigationBarElevation = 3.dp
    val appBarElevation = 4.dp
    val glassElevation = 12.dp
    
    // ========================================
    // COMPONENT SIZING
    // ========================================
    
    // FAB sizes
    val fabSize = 64.dp
    
    // Chip, button and text field heights
    val chipHeight = 36.dp
    /**
     * At 36dp, chipHeight is below minTouchTarget, but this button height is above it.
     */
    val buttonHeight = 52.dp
    val textFieldHeight = 60.dp
    
    // UI Element heights
    val navigationBarHeight = 88.dp
    val topAppBarHeight = 72.dp
    
    // Icon sizes
    val iconSize = 26.dp
    val avatarSize = 44.dp
    
    // List item height
    val listItemHeight = 76.dp
    
    // Glass effect
    val glassBlur = 20.dp
}
