/*
 * Fixed colour constants for the warm theme, grouped into nested objects. There are three ramps
 * from light (50) to dark (950), plus translucent glass, shadow and overlay tints, and light/dark
 * pairs of state-layer tints. Each value is a Compose Color built from a 0xAARRGGBB literal, so
 * the top byte sets the opacity. No value refers to another, so equal colours in different groups
 * must be edited together.
 */
package com.melreren.lasercraftpro.ui.theme

import androidx.compose.ui.graphics.Color

object WarmColors {
    
    // ========================================
    // PRIMARY PALETTE
    // ========================================
    object Primary {
        /**
         * p950 is the same value as Secondary.s950, and p400 and p500 are repeated as literals in
         * Gradients.
         */
        val p50 = Color(0xFFFFF8F3)
        val p100 = Color(0xFFFFEDE1)
        val p200 = Color(0xFFFFD9C2)
        val p300 = Color(0xFFFFB86C)
        val p400 = Color(0xFFFF8C42)
        val p500 = Color(0xFFD2691E)
        val p600 = Color(0xFFB85A1A)
        val p700 = Color(0xFFA0522D)
        val p800 = Color(0xFF8B4513)
        val p900 = Color(0xFF5D3A24)
        val p950 = Color(0xFF2D1810)
    }
    
    // ========================================
    // SECONDARY PALETTE
    // ========================================
    object Secondary {
        val s50 = Color(0xFFFBF3E8)
        val s100 = Color(0xFFF4E4D0)
        val s200 = Color(0xFFE8C8A1)
        val s300 = Color(0xFFDEB887)
        val s400 = Color(0xFFCD853F)
        /**
         * Same colour as Primary.p800.
         */
        val s500 = Color(0xFF8B4513)
        val s600 = Color(0xFF7A3D11)
        val s700 = Color(0xFF693510)
        val s800 = Color(0xFF582D0E)
        val s900 = Color(0xFF47250C)
        val s950 = Color(0xFF2D1810)
    }
    
    // ========================================
    // WARM NEUTRAL PALETTE
    // ========================================
    object Neutral {
        val n50 = Color(0xFFFFFCFA)
        val n100 = Color(0xFFFFF7F3)
        val n200 = Color(0xFFF5F0EA)
        val n300 = Color(0xFFE8DDD6)
        val n400 = Color(0xFFD4C4B0)
        val n500 = Color(0xFFA08660)
        val n600 = Color(0xFF8B7355)
        val n700 = Color(0xFF6B5B47)
        val n800 = Color(0xFF4A3F35)
        val n900 = Color(0xFF2A251F)
        val n950 = Color(0xFF16110C)
    }
    
    // ========================================
    // WARM GLASS MORPHISM PALETTE
    // ========================================
    val glassSurfaceLight = Color(0xCCFFFAF7)
    val glassSurfaceDark = Color(0xD9201B17)
    val glassStrokeLight = Color(0x1EA55529)
    val glassStrokeDark = Color(0x26FFB86C)
    val glassHighlightLight = Color(0xE6FFFFF5)
    val glassHighlightDark = Color(0x0FFFF5E6)
    
    // ========================================
    // WARM SHADOW PALETTE
    // ========================================
    val shadowSoft = Color(0x14A55529)
    val shadowMedium = Color(0x1FA55529)
    val shadowHard = Color(0x29A55529)
    val warmGlow = Color(0x26D2691E)
    val darkWarmGlow = Color(0x33FFB86C)
    
    // ========================================
    // GRADIENT COMBINATIONS - Standalone for easy access
    // ========================================
    object Gradients {
        // Primary gradients
        val primaryStart = Color(0xFFFF8C42)         // p400
        val primaryEnd = Color(0xFFD2691E)           // p500
        
        // Secondary gradients  
        val secondaryStart = Color(0xFFF4A460)
        // secondaryStart, above, is not a member of the Secondary ramp.
        val secondaryEnd = Color(0xFF8B4513)         // s500
        
        // Warm overlay gradients
        val warmOverlayStart = Color(0x00FDF9F6)
        val warmOverlayEnd = Color(0x14D2691E)
        val darkWarmOverlayStart = Color(0x001C1612)
        val darkWarmOverlayEnd = Color(0x1FFFB86C)
    }
    
    // ========================================
    // INTERACTIVE STATES
    // ========================================
    object Interactive {
        /**
         * Light states use p500's hue and dark states use p300's. Light alpha climbs hover 0x0A,
         * focus 0x14, ripple 0x1F and pressed 0x29, and each dark state is more opaque than its
         * light pair.
         */
        val rippleLight = Color(0x1FD2691E)
        val rippleDark = Color(0x29FFB86C)
        val hoverLight = Color(0x0AD2691E)
        val hoverDark = Color(0x0FFFB86C)
        val focusLight = Color(0x14D2691E)
        val focusDark = Color(0x1FFFB86C)
        val pressedLight = Color(0x29D2691E)
        val pressedDark = Color(0x33FFB86C)
        /**
         * Selected uses the same values as focus.
         */
        val selectedLight = Color(0x14D2691E)
        val selectedDark = Color(0x1FFFB86C)
    }
}
