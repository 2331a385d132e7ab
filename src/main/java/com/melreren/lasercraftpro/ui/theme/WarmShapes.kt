package com.melreren.lasercraftpro.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object WarmShapes {
    
    // ========================================
    // WARM FLAT DESIGN SHAPES
    // ========================================
    
    val card = RoundedCornerShape(20.dp)
    /**
     * Radii shrink with component size: card 20, button 16, chip 12.
     */
    val button = RoundedCornerShape(16.dp)
    val chip = RoundedCornerShape(12.dp)
    // Only the top corners are rounded
    val modal = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    /**
     * As with modal, only the top corners are rounded, and the bottom corners default to 0 dp.
     */
    val bottomSheet = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
    
    // Asymmetric shape with alternating corner radii
    val organic = RoundedCornerShape(
        topStart = 24.dp,
        topEnd = 12.dp,
        bottomEnd = 24.dp,
        bottomStart = 12.dp
    )
    // Glass morphism shapes
    val glass = RoundedCornerShape(20.dp)
}
