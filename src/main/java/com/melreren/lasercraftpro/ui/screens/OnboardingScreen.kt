/*
 * Builds a first-run walkthrough in Jetpack Compose: a horizontal pager of seven pages sits above
 * a fixed control panel. Each page shows a canvas-drawn icon, a title and a description. The panel
 * holds a page indicator, a "do not show again" checkbox, and Skip and Next/Get Started buttons.
 * Control leaves the screen only through the onComplete callback, which receives the checkbox
 * state. One infinite transition drives a pulsing alpha shared by the panel border and its corner
 * accents. The private draw helpers are plain functions on a DrawScope called from drawBehind
 * blocks, so they run in the draw phase, and drawHoneycombPattern hands each cell to drawHexagon.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.melreren.lasercraftpro.R
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin

/**
 * Seven-page onboarding pager over a drawn charcoal and honeycomb backdrop, with a fixed 200dp
 * control panel below. onComplete is invoked by Skip, or by the main button on the final page,
 * with the state of the "do not show again" box.
 */
@Composable
fun OnboardingScreen(onComplete: (doNotShowAgain: Boolean) -> Unit) {
    // Rebuilt on every recomposition. The first four pages take localized text through
    // stringResource and the last three use literal text. List order is page order, and pages.size
    // also sets the pager count and the last-page test on the main button, so adding or removing
    // an entry moves where Next turns into Get Started. Two icon types appear twice, and all five
    // IconType values are used.
    val pages = listOf(
        OnboardingPage(
            title = stringResource(R.string.onboarding_1_title),
            description = stringResource(R.string.onboarding_1_desc),
            iconType = IconType.OPTICAL_LENS_ASSEMBLY
        ),
        OnboardingPage(
            title = stringResource(R.string.onboarding_2_title),
            description = stringResource(R.string.onboarding_2_desc),
            iconType = IconType.WIREFRAME_ACTUATORS
        ),
        OnboardingPage(
            title = stringResource(R.string.onboarding_3_title),
            description = stringResource(R.string.onboarding_3_desc),
            iconType = IconType.LASER_FOCAL_POINT
        ),
        OnboardingPage(
            title = stringResource(R.string.onboarding_4_title),
            description = stringResource(R.string.onboarding_4_desc),
            iconType = IconType.HONEYCOMB_GRID
        ),
        OnboardingPage(
            title = "TEST GRID GENERATOR",
            description = "GENERATE CUSTOM TEST GRIDS FOR OPTIMAL LASER SETTINGS WITH DIFFERENT POWER AND SPEED COMBINATIONS",
            iconType = IconType.HONEYCOMB_GRID
        ),
        OnboardingPage(
            title = "AI DESIGN ASSISTANT",
            description = "GET INTELLIGENT DESIGN SUGGESTIONS AND LASER ENGRAVING TIPS POWERED BY ADVANCED AI",
            iconType = IconType.LASER_FOCAL_POINT
        ),
        OnboardingPage(
            title = "MATERIAL PROFILES",
            description = "SAVE AND MANAGE CUSTOM MATERIAL SETTINGS FOR CONSISTENT RESULTS ACROSS PROJECTS",
            iconType = IconType.MATERIAL_CODEX
        )
    )
    
    // Holds the current page. The pager, the indicator and both branches of the main button read
    // it, and the main button scrolls it.
    val pagerState = rememberPagerState()
    // Scope tied to this composable, needed because animateScrollToPage is a suspend call and
    // onClick is not.
    val coroutineScope = rememberCoroutineScope()
    // Checkbox value kept across recompositions by remember. It starts false and is passed
    // unchanged to onComplete from both Skip and Get Started.
    var doNotShowAgain by remember { mutableStateOf(false) }
    
    // Console-style animations
    val infiniteTransition = rememberInfiniteTransition(label = "console_pulse")
    // Swings between 0.6 and 1 over 2000 ms each way with sine easing, reversing rather than
    // jumping back. The border gradient reads it while building modifiers, so that composition
    // scope recomposes as it changes. The corner accent lambda reads it at draw time.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse_alpha"
    )
    
    // Full-screen backdrop. The five-stop vertical gradient is painted first, then the paneling,
    // then the honeycomb, all behind the children, so the honeycomb lines lie over the panel
    // lines.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0A0A0A), // Deep charcoal black
                        Color(0xFF1A1A1A), // Dark charcoal
                        Color(0xFF2D2D2D), // Charcoal gray
                        Color(0xFF1A1A1A), // Dark charcoal
                        Color(0xFF000000)  // Pure black
                    )
                )
            )
            .drawBehind {
                // Draw charcoal panel pattern
                drawCharcoalPaneling(this)
                // Draw honeycomb pattern
                drawHoneycombPattern(this)
            }
    ) {
    // The transparent container lets the drawn backdrop show through. The Scaffold's padding
    // values are applied to the Column so content clears whatever insets the Scaffold supplies.
    Scaffold(
        containerColor = Color.Transparent
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // weight(1f) gives the pager all the height left after the 200dp panel and the footer,
            // so the panel stays put while pages swipe. Each page index maps straight to
            // pages[page]; count must equal pages.size or the lambda would index past the list.
            HorizontalPager(
                count = pages.size,
                state = pagerState,
                modifier = Modifier
                    .weight(1f)
            ) { page ->
                OnboardingPageContent(pages[page])
            }
            
            // Control panel, 200dp tall including its 8dp vertical padding. Padding comes first so
            // the shadow, background and border sit inside it. Clip comes last so the overlays and
            // buttons below are cut to the same 20dp rounded shape. The radial background has a
            // 400px radius and is centred on the box by default.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(16.dp, vertical = 8.dp)
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(20.dp),
                        clip = false
                    )
                    .background(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color(0xFF050505),
                                Color(0xFF0A0A0A), // Deep charcoal black
                                Color(0xFF151515),
                                Color(0xFF000000)  // Pure black
                            ),
                            radius = 400f
                        ),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .border(
                        width = 3.dp,
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0xFF00FFFF).copy(alpha = pulseAlpha), // Cyan computer terminal glow
                                Color(0xFF00CCCC).copy(alpha = pulseAlpha * 0.8f),
                                Color(0xFF008888).copy(alpha = pulseAlpha * 0.6f),
                                Color(0xFF00FFFF).copy(alpha = pulseAlpha)  // Cyan computer terminal glow
                            )
                        ),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .clip(RoundedCornerShape(20.dp))
            ) {
                // Technical grid overlay
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawBehind {
                            // Faint cyan grid across the whole panel, drawn first so the later
                            // layers cover it.
                            drawTechnicalGrid(this)
                        }
                )
                
                // 3D inset effect overlay
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    Color(0x40001122), // Dark shadow
                                    Color(0x20000011), // Medium shadow
                                    Color.Transparent
                                ),
                                radius = 300f
                            )
                        )
                )
                
                // Wireframe corner accents
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawBehind {
                            // L-shaped accents at each corner, faded with the same pulse as the
                            // border.
                            drawWireframeCorners(this, pulseAlpha)
                        }
                )
                
                // SpaceBetween spreads the three rows (indicator, checkbox, buttons) over the
                // panel height left after the 20dp padding.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The dots follow pagerState, so they track the current position as pages
                    // change.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Console-style page indicator
                        HorizontalPagerIndicator(
                            pagerState = pagerState,
                            activeColor = Color(0xFF00FFFF), // Cyan computer terminal glow
                            inactiveColor = Color(0xFF4B5563)
                        )
                    }
                    
                    // Industrial checkbox section
                    Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Industrial-style checkbox with metal finish
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(
                        brush = if (doNotShowAgain) {
                            // Checked: a bright cyan fill behind the checkbox, whose only visible
                            // part is then the black check mark.
                            Brush.horizontalGradient(
                                colors = listOf(Color(0xFF00FFFF), Color(0xFF00CCFF))
                            )
                        } else {
                            // Unchecked: a dark gray fill. The checkbox's own box is transparent,
                            // so this Box and its cyan border are what the user sees.
                            Brush.horizontalGradient(
                                colors = listOf(Color(0xFF2D2D2D), Color(0xFF1A1A1A))
                            )
                        },
                        shape = RoundedCornerShape(4.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0xFF00FFFF).copy(alpha = 0.8f), // Cyan computer terminal glow
                        shape = RoundedCornerShape(4.dp)
                    )
                    .shadow(
                        elevation = if (doNotShowAgain) 8.dp else 2.dp,
                        shape = RoundedCornerShape(4.dp),
                        clip = false
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Both box colours are transparent, so the surrounding Box shows the visual state.
                // A tap writes straight to doNotShowAgain, and the next recomposition recolours
                // that Box and changes its shadow elevation from 2dp to 8dp.
                Checkbox(
                    checked = doNotShowAgain,
                    onCheckedChange = { doNotShowAgain = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color.Transparent,
                        uncheckedColor = Color.Transparent,
                        checkmarkColor = Color(0xFF000000)
                    )
                )
            }
            
            Spacer(modifier = Modifier.width(12.dp))
            
            // Console-style text label
            Text(
                text = "DO NOT SHOW AGAIN",
                color = Color(0xFF00FFFF), // Cyan computer terminal glow
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                style = MaterialTheme.typography.bodyMedium
            )
        }
                    
                    // SpaceBetween puts Skip at the start edge and the main button at the end
                    // edge.
                    Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Skip button with console-style border
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(Color(0x40004080), Color(0x40002060))
                        ),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0xFF00FFFF).copy(alpha = 0.6f), // Cyan computer terminal glow
                        shape = RoundedCornerShape(12.dp)
                    )
                    .shadow(
                        elevation = 6.dp,
                        shape = RoundedCornerShape(12.dp),
                        clip = false
                    )
            ) {
                // Ends onboarding from any page, forwarding the checkbox state just as Get Started
                // does.
                TextButton(
                    onClick = { onComplete(doNotShowAgain) },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = Color(0xFF00FFFF) // Cyan computer terminal glow
                    )
                ) {
                    // Literal label rather than a string resource.
                    Text(
                        text = "SKIP",
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
                        
                        // Advances one page until the last, then completes. With seven pages,
                        // pages.size - 1 is 6: on pages 0 to 5 a tap scrolls to currentPage + 1,
                        // and on page 6 it calls onComplete.
                        Button(
                onClick = {
                    if (pagerState.currentPage < pages.size - 1) {
                        // Each tap launches a new coroutine. The target page is read inside it, so
                        // it uses currentPage as it stands when the coroutine runs.
                        coroutineScope.launch {
                            // Animated scroll. The pager, the indicator and this button's label
                            // all update from pagerState as it moves.
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    } else {
                        // Reached only on the last page.
                        onComplete(doNotShowAgain)
                    }
                },
                modifier = Modifier.height(56.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                )
            ) {
                // This inner Box draws the gradient, border and shadow, because the Button's own
                // container colour is transparent.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(Color(0xFFCC6600), Color(0xFF994400))
                            ),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = Color(0xFF00FFFF).copy(alpha = 0.6f), // Cyan computer terminal glow
                            shape = RoundedCornerShape(12.dp)
                        )
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same last-page test as onClick, so the label names what a tap will
                    // do.
                    Text(
                        text = if (pagerState.currentPage < pages.size - 1) "Next" else "Get Started",
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
                    }
                }
            }
                    
                    // Industrial company footer with heavy duty styling
                    Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Footer text sits below the fixed panel in the outer Column, outside the panel's
            // clip.
            Text(
                text = "PRODUCT OF ACME SOFTWORKS",
                color = Color(0xFFEBEBEB).copy(alpha = 0.6f),
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
                style = MaterialTheme.typography.bodySmall
            )
        }
        }
    }
    }
}

/**
 * Lays out one page, centred vertically: a 140dp framed and clipped icon box, then the title and
 * the description. The icon composable is chosen by page.iconType, with one branch for each of the
 * five IconType values.
 */
@Composable
fun OnboardingPageContent(page: OnboardingPage) {
    // The horizontal 32dp padding keeps the centred text off the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Console-style icon container
        Box(
            modifier = Modifier
                .size(140.dp)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(20.dp),
                    clip = false
                )
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF0A0A0A), // Deep charcoal black
                            Color(0xFF1A1A1A), // Dark charcoal
                            Color(0xFF2D2D2D), // Charcoal gray
                            Color(0xFF000000)  // Pure black
                        ),
                        radius = 200f
                    ),
                    shape = RoundedCornerShape(20.dp)
                )
                .border(
                    width = 2.dp,
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF00FFFF).copy(alpha = 0.9f), // Cyan computer terminal glow
                            Color(0xFF00CCCC).copy(alpha = 0.7f),
                            Color(0xFF008888).copy(alpha = 0.5f),
                            Color(0xFF00FFFF).copy(alpha = 0.9f)  // Cyan computer terminal glow
                        )
                    ),
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.Center
        ) {
            // 3D inset effect for icon container
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color(0xFF001122).copy(alpha = 0.3f), // Dark shadow
                                Color(0xFF000011).copy(alpha = 0.5f)  // Deeper shadow
                            ),
                            radius = 150f
                        )
                    )
            )
            
            // Corner dots for icon container
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawBehind {
                        // Dots sit 15px in from each edge with a 6px radius, so each dot ends 9px
                        // from its two edges. These are raw pixels, so their size on screen varies
                        // with density, unlike the 140dp box.
                        val cornerSize = 15f
                        val dotRadius = 6f
                        val color = Color(0xFF00FFFF).copy(alpha = 0.6f) // Cyan computer terminal glow
                        
                        // Top-left corner
                        drawCircle(color, dotRadius, Offset(cornerSize, cornerSize))
                        // Top-right corner
                        drawCircle(color, dotRadius, Offset(size.width - cornerSize, cornerSize))
                        // Bottom-left corner
                        drawCircle(color, dotRadius, Offset(cornerSize, size.height - cornerSize))
                        // Bottom-right corner
                        drawCircle(color, dotRadius, Offset(size.width - cornerSize, size.height - cornerSize))
                    }
            )
            
            // Draw mechanical icon based on type
            when (page.iconType) {
                // Each icon is an 80dp canvas, centred in the 140dp box over the shading and the
                // corner dots.
                IconType.OPTICAL_LENS_ASSEMBLY -> OpticalLensAssemblyIcon()
                IconType.WIREFRAME_ACTUATORS -> WireframeActuatorsIcon()
                IconType.LASER_FOCAL_POINT -> LaserFocalPointIcon()
                IconType.HONEYCOMB_GRID -> HoneycombGridIcon()
                IconType.MATERIAL_CODEX -> MaterialCodexIcon()
            }
        }
        
        // Fixed gaps: 48dp below the icon box here and 16dp between the title and the description.
        Spacer(modifier = Modifier.height(48.dp))
        
        // Console-style title
        Text(
            text = page.title,
            color = Color(0xFFEBEBEB),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // Console-style description
        Text(
            text = page.description,
            color = Color(0xFF00FFFF).copy(alpha = 0.8f), // Cyan computer terminal glow
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Draws a lens as concentric stroked rings plus two filled aperture dots on the diagonal. Every
 * radius is a fraction of half the 80dp width, so the drawing scales with density.
 */
@Composable
fun OpticalLensAssemblyIcon() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .drawBehind {
                // Draw concentric circles for optical lens
                drawCircle(
                    color = Color(0xFF8A8A8A),
                    radius = size.width / 2 * 0.9f,
                    style = Stroke(width = 3.dp.toPx())
                )
                drawCircle(
                    color = Color(0xFF666666),
                    radius = size.width / 2 * 0.7f,
                    style = Stroke(width = 2.dp.toPx())
                )
                
                // Add red and cyan aperture dots
                drawCircle(
                    color = Color(0xFFFF0000).copy(alpha = 0.8f),
                    radius = size.width / 2 * 0.15f,
                    center = Offset(size.width * 0.3f, size.height * 0.3f)
                )
                // Mirrors the red dot through the centre: the dots sit at (0.3, 0.3) and (0.7,
                // 0.7) of the box.
                drawCircle(
                    color = Color(0xFF00FFFF).copy(alpha = 0.8f),
                    radius = size.width / 2 * 0.15f,
                    center = Offset(size.width * 0.7f, size.height * 0.7f)
                )
                
                // Add wireframe lines
                for (i in 1..3) {
                    // i = 1, 2, 3 gives radii of 0.45, 0.6 and 0.75 of half the width. The first
                    // two fall inside the 0.7 ring, and the third falls between the 0.7 and 0.9
                    // rings.
                    drawCircle(
                        color = Color(0xFF444444),
                        radius = size.width / 2 * (0.3f + i * 0.15f),
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
            }
    )
}

/**
 * Draws two overlapping gear outlines offset along the diagonal, each with eight radial teeth and
 * a filled hub.
 */
@Composable
fun WireframeActuatorsIcon() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .drawBehind {
                val centerX = size.width / 2
                val centerY = size.height / 2
                // The gear radius is a third of the width. In a 240px box, radius is 80 and the
                // two gear centres are (80, 96) and (160, 144).
                val radius = size.width / 3
                
                // Draw gear-like structure for actuator
                for (i in 0..1) {
                    // i = 0 shifts up-left and i = 1 down-right by the same amounts (0.5 and 0.3
                    // radius), so the two gears are symmetric about the centre.
                    val offsetX = if (i == 0) -radius * 0.5f else radius * 0.5f
                    val offsetY = if (i == 0) -radius * 0.3f else radius * 0.3f
                    
                    // Draw circle for actuator body
                    drawCircle(
                        color = Color(0xFF8A8A8A),
                        radius = radius,
                        center = Offset(centerX + offsetX, centerY + offsetY),
                        style = Stroke(width = 2.dp.toPx())
                    )
                    
                    // Draw radial lines (gear teeth)
                    for (j in 0..7) {
                        // j steps 0 to 7 in 45-degree increments. The angle is converted to
                        // radians as a Double, and the kotlin.math cos and sin then return
                        // Doubles, hence the toFloat calls below.
                        val angle = j * 45f * Math.PI / 180f
                        // Each tooth runs from 0.8 to 1.2 of the radius, straddling the ring. With
                        // the 0.5-radius offset, the outermost tooth ends 1.7 radii from the box
                        // centre, past the 1.5-radius half width, so teeth reach beyond the 80dp
                        // bounds; drawBehind does not clip them.
                        val startX = centerX + offsetX + (radius * 0.8f * cos(angle)).toFloat()
                        val startY = centerY + offsetY + (radius * 0.8f * sin(angle)).toFloat()
                        val endX = centerX + offsetX + (radius * 1.2f * cos(angle)).toFloat()
                        val endY = centerY + offsetY + (radius * 1.2f * sin(angle)).toFloat()
                        
                        drawLine(
                            color = Color(0xFF666666),
                            start = Offset(startX, startY),
                            end = Offset(endX, endY),
                            strokeWidth = 2.dp.toPx()
                        )
                    }
                    
                    // Draw wireframe center
                    drawCircle(
                        color = Color(0xFF2A2A2A),
                        radius = radius * 0.3f,
                        center = Offset(centerX + offsetX, centerY + offsetY)
                    )
                }
            }
    )
}

/**
 * Draws a focal target: an outer stroked ring, crosshair lines through the centre, and three
 * filled discs.
 */
@Composable
fun LaserFocalPointIcon() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .drawBehind {
                val centerX = size.width / 2
                val centerY = size.height / 2
                
                // Draw focal point visualization
                drawCircle(
                    color = Color(0xFF8A8A8A),
                    radius = size.width / 2 * 0.8f,
                    style = Stroke(width = 1.dp.toPx())
                )
                
                // Draw fine measurement lines
                drawLine(
                    color = Color(0xFF666666),
                    start = Offset(0f, centerY),
                    end = Offset(size.width, centerY),
                    strokeWidth = 1.dp.toPx()
                )
                drawLine(
                    color = Color(0xFF666666),
                    start = Offset(centerX, 0f),
                    end = Offset(centerX, size.height),
                    strokeWidth = 1.dp.toPx()
                )
                
                // Draw focal point (bright spot)
                drawCircle(
                    color = Color(0xFF00FFFF), // Cyan computer terminal glow
                    radius = (size.width / 2) * 0.2f,
                    center = Offset(centerX, centerY)
                )
                
                // Draw concentric rings showing focus depth
                drawCircle(
                    color = Color(0xFF0080FF).copy(alpha = 0.6f), // Blue for focus rings
                    radius = (size.width / 2) * 0.3f,
                    center = Offset(centerX, centerY)
                )
                // Drawn after the smaller discs, so this disc and the 0.3 disc are painted over
                // the bright 0.2 spot and the crosshair centre, tinting them. Reversing the draw
                // order would leave the spot on top.
                drawCircle(
                    color = Color(0xFF00FFFF).copy(alpha = 0.3f), // Light cyan for focus rings
                    radius = (size.width / 2) * 0.5f,
                    center = Offset(centerX, centerY)
                )
            }
    )
}

/**
 * Draws a small field of flat-topped hexagon outlines on an offset grid, shading each one of three
 * grays by its position.
 */
@Composable
fun HoneycombGridIcon() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .drawBehind {
                // hexSize is the centre-to-vertex distance. In a 200px box: hexSize 25, hexWidth
                // 50, hexHeight about 43.3.
                val hexSize = size.width / 8
                val hexWidth = hexSize * 2
                // A flat-topped hexagon is sqrt(3) times its vertex radius tall, which becomes the
                // row pitch.
                val hexHeight = hexSize * 1.732f // sqrt(3)
                
                // Draw honeycomb grid showing laser engraving results
                for (row in -1..3) {
                    // Columns step by three quarters of hexWidth (37.5px in the 200px example), so
                    // neighbouring flat-topped cells interlock.
                    for (col in -1..3) {
                        // x starts at a quarter of the width: col -1 to 3 gives 12.5, 50, 87.5,
                        // 125 and 162.5 in the example.
                        val x = col * hexWidth * 0.75f + size.width / 4
                        // Kotlin's % keeps the sign, so only columns 1 and 3 take the half-row
                        // offset. Columns -1, 0 and 2 take a quarter-height offset instead.
                        // Example: row 0, col 1 gives y 21.65; row 0, col 0 gives y 50.
                        val y = row * hexHeight + (if (col % 2 == 1) hexHeight / 2 else size.height / 4)
                        
                        // Skips cells whose centre lies more than hexSize outside the box. In the
                        // example all 25 cells pass: the extremes are y -21.65 (row -1, col 1) and
                        // y 179.9 (row 3, col 0). Because every value scales with the square box's
                        // width, the same holds at any density.
                        if (x >= -hexSize && x <= size.width + hexSize && 
                            y >= -hexSize && y <= size.height + hexSize) {
                            
                            // Draw hexagon with different scorch marks
                            val path = Path()
                            // Six vertices at 0, 60, ..., 300 degrees. The first, at angle 0, lies
                            // to the right of centre, which gives flat top and bottom edges.
                            val angles = (0..5).map { i -> i * 60f * Math.PI / 180f }
                            
                            angles.forEachIndexed { index, angle ->
                                val pointX = x + hexSize * cos(angle).toFloat()
                                val pointY = y + hexSize * sin(angle).toFloat()
                                
                                // The first vertex opens the subpath; the remaining five add
                                // edges.
                                if (index == 0) {
                                    path.moveTo(pointX, pointY)
                                } else {
                                    path.lineTo(pointX, pointY)
                                }
                            }
                            // close adds the sixth edge, back to the first vertex.
                            path.close()
                            
                            // Vary the scorch pattern based on position
                            val scorchIntensity = (row + col) % 3
                            // (row + col) % 3 is negative when the sum is negative. For example,
                            // row -1 and col -1 give -2, which falls to the else branch along with
                            // any sum of -1, so those cells get the light gray.
                            val scorchColor = when (scorchIntensity) {
                                0 -> Color(0xFF1A1A1A) // Dark scorch
                                1 -> Color(0xFF2A2A2A) // Medium scorch
                                else -> Color(0xFF3A3A3A) // Light scorch
                            }
                            
                            // Outline only, with a 2dp stroke, so the dark background of the icon
                            // box shows through each cell.
                            drawPath(
                                path = path,
                                color = scorchColor,
                                style = Stroke(width = 2.dp.toPx())
                            )
                        }
                    }
                }
            }
    )
}

/**
 * Draws five stacked plates with fading alpha and three engraved lines on each. A translucent cyan
 * wash is drawn last, spanning 0.1 to 0.87 of the width and 0.15 to 0.85 of the height, so it
 * covers every plate.
 */
@Composable
fun MaterialCodexIcon() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .drawBehind {
                val plateWidth = size.width * 0.7f
                val plateHeight = size.height * 0.15f
                // The 0.12-of-height spacing is less than the 0.15 plate height, so each plate
                // overlaps the one before it by 0.03 of the height, and later plates are painted
                // over earlier ones.
                val plateSpacing = size.height * 0.12f
                
                // Draw stacked engraved plates representing different materials
                for (i in 0..4) {
                    // i = 0..4 puts plate tops at 0.2, 0.32, 0.44, 0.56 and 0.68 of the height, so
                    // the stack spans 0.2 to 0.83.
                    val yPos = size.height * 0.2f + i * plateSpacing
                    // Alpha falls through 1, 0.85, 0.7, 0.55 and 0.4, and the engraved lines use
                    // the same value as their plate.
                    val alpha = 1f - (i * 0.15f) // Fade towards back
                    
                    // Draw plate
                    drawRect(
                        color = Color(0xFF8A8A8A).copy(alpha = alpha),
                        topLeft = Offset(size.width * 0.15f, yPos),
                        size = Size(plateWidth, plateHeight)
                    )
                    
                    // Add engraved texture lines
                    for (j in 0..2) {
                        // Three lines at 0.2, 0.45 and 0.7 of the plate height, running from 0.2
                        // to 0.8 of the width, inside the plate's 0.15 to 0.85.
                        val lineY = yPos + plateHeight * 0.2f + j * plateHeight * 0.25f
                        drawLine(
                            color = Color(0xFF444444).copy(alpha = alpha),
                            start = Offset(size.width * 0.2f, lineY),
                            end = Offset(size.width * 0.8f, lineY),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                }
                
                // Add metallic shine effect on top plate
                drawRect(
                    color = Color(0xFF00FFFF).copy(alpha = 0.3f), // Cyan computer terminal glow
                    topLeft = Offset(size.width * 0.1f, size.height * 0.15f),
                    size = Size(plateWidth * 1.1f, size.height * 0.7f)
                )
            }
    )
}

// Helper function for technical grid overlay
private fun drawTechnicalGrid(drawScope: DrawScope) {
    // Draws the panel's background grid at a fixed 20px pitch, in pixels rather than dp.
    val gridSize = 20f
    val strokeWidth = 0.5f
    
    // Vertical lines
    val cols = (drawScope.size.width / gridSize).toInt() + 1
    // cols is the number of whole cells plus one, and the loop is inclusive, so cols + 1 lines are
    // drawn. Width 300: cols 16, with lines at 0, 20, ..., 320; the last lies past the edge and is
    // cut off by the panel's clip.
    for (i in 0..cols) {
        val x = i * gridSize
        drawScope.drawLine(
            color = Color(0xFF00FFFF).copy(alpha = 0.15f), // Cyan computer terminal glow
            start = Offset(x, 0f),
            end = Offset(x, drawScope.size.height),
            strokeWidth = strokeWidth
        )
    }
    
    // Horizontal lines
    val rows = (drawScope.size.height / gridSize).toInt() + 1
    // The same rule applied vertically, with rows taken from the drawing height.
    for (i in 0..rows) {
        val y = i * gridSize
        drawScope.drawLine(
            color = Color(0xFF00FFFF).copy(alpha = 0.15f), // Cyan computer terminal glow
            start = Offset(0f, y),
            end = Offset(drawScope.size.width, y),
            strokeWidth = strokeWidth
        )
    }
}

// Helper function for wireframe corner accents
private fun drawWireframeCorners(drawScope: DrawScope, pulseAlpha: Float) {
    // Each corner gets two 30px lines meeting at the corner point, drawn on the box edges
    // themselves.
    val cornerSize = 30f
    val strokeWidth = 2f
    // The animated alpha arrives as a parameter, so each call draws at the current pulse value.
    val color = Color(0xFF00FFFF).copy(alpha = pulseAlpha) // Cyan computer terminal glow
    
    // Top-left corner
    drawScope.drawLine(color, Offset(0f, cornerSize), Offset(0f, 0f), strokeWidth)
    drawScope.drawLine(color, Offset(0f, 0f), Offset(cornerSize, 0f), strokeWidth)
    
    // Top-right corner
    drawScope.drawLine(color, Offset(drawScope.size.width - cornerSize, 0f), Offset(drawScope.size.width, 0f), strokeWidth)
    drawScope.drawLine(color, Offset(drawScope.size.width, 0f), Offset(drawScope.size.width, cornerSize), strokeWidth)
    
    // Bottom-left corner
    drawScope.drawLine(color, Offset(0f, drawScope.size.height - cornerSize), Offset(0f, drawScope.size.height), strokeWidth)
    drawScope.drawLine(color, Offset(0f, drawScope.size.height), Offset(cornerSize, drawScope.size.height), strokeWidth)
    
    // Bottom-right corner
    drawScope.drawLine(color, Offset(drawScope.size.width - cornerSize, drawScope.size.height), Offset(drawScope.size.width, drawScope.size.height), strokeWidth)
    drawScope.drawLine(color, Offset(drawScope.size.width, drawScope.size.height), Offset(drawScope.size.width, drawScope.size.height - cornerSize), strokeWidth)
}

// Helper function for charcoal paneling
private fun drawCharcoalPaneling(drawScope: DrawScope) {
    // Fixed pixel cell size of 120 by 80, tiled from one cell before the origin.
    val panelWidth = 120f
    val panelHeight = 80f
    val strokeWidth = 2f
    
    // Panel grid dimensions
    val cols = (drawScope.size.width / panelWidth).toInt() + 2
    // Adding 2 to each count, with loops running from -1 inclusive, gives an extra cell on each
    // side. Width 1080: cols 11, columns -1 to 11, x from -120 to 1440, reaching past the right
    // edge; no bounds test is applied.
    val rows = (drawScope.size.height / panelHeight).toInt() + 2
    
    for (row in -1..rows) {
        for (col in -1..cols) {
            val x = col * panelWidth
            // Each cell gets an outer 2px stroke and an inner 1px stroke inset 2px on every side,
            // hence the width and height minus 4.
            val y = row * panelHeight
            
            // Draw panel rectangle with subtle border
            drawScope.drawRect(
                color = Color(0xFF2D2D2D).copy(alpha = 0.3f), // Charcoal gray
                topLeft = Offset(x, y),
                size = Size(panelWidth, panelHeight),
                style = Stroke(strokeWidth)
            )
            
            // Add subtle panel details
            drawScope.drawRect(
                color = Color(0xFF000000).copy(alpha = 0.2f), // Pure black
                topLeft = Offset(x + 2f, y + 2f),
                size = Size(panelWidth - 4f, panelHeight - 4f),
                style = Stroke(1f)
            )
        }
    }
}

// Helper function for honeycomb pattern
private fun drawHoneycombPattern(drawScope: DrawScope) {
    // Uses the same flat-topped geometry as HoneycombGridIcon but with a fixed 30px vertex radius:
    // width 60, row pitch about 51.96, column pitch 45.
    val hexSize = 30f
    val hexWidth = hexSize * 2
    val hexHeight = hexSize * 1.732f // sqrt(3)
    val strokeWidth = 1f
    
    // Width 1080: 1080 / 45 is 24, plus 2 gives 26. Height 2400: 2400 / 51.96 truncates to 46,
    // plus 2 gives 48.
    val cols = (drawScope.size.width / (hexWidth * 0.75f)).toInt() + 2
    val rows = (drawScope.size.height / hexHeight).toInt() + 2
    
    // Loops start at -1 so cells straddling the top and left edges are drawn too.
    for (row in -1..rows) {
        for (col in -1..cols) {
            val x = col * hexWidth * 0.75f
            // Odd columns shift down half a row. Column -1 gives -1 % 2 = -1 in Kotlin, so it
            // takes no shift, like the even columns. The bounds test then drops centres more than
            // 30px outside the box; in the 1080 example columns 25 and 26 (x 1125 and 1170) are
            // dropped.
            val y = row * hexHeight + (if (col % 2 == 1) hexHeight / 2 else 0f)
            
            // Only draw if within bounds
            if (x >= -hexSize && x <= drawScope.size.width + hexSize && 
                y >= -hexSize && y <= drawScope.size.height + hexSize) {
                
                // Draw hexagon outline
                drawHexagon(
                    drawScope = drawScope,
                    center = Offset(x, y),
                    size = hexSize,
                    color = Color(0xFF00FFFF).copy(alpha = 0.08f), // Cyan computer terminal glow
                    strokeWidth = strokeWidth
                )
                
                // Add outer hexagon for depth
                drawHexagon(
                    drawScope = drawScope,
                    center = Offset(x, y),
                    size = hexSize * 1.1f,
                    color = Color(0xFF00FFFF).copy(alpha = 0.03f), // Cyan computer terminal glow
                    strokeWidth = strokeWidth * 0.5f
                )
            }
        }
    }
}

// Helper function to draw individual hexagon
private fun drawHexagon(
    drawScope: DrawScope,
    center: Offset,
    size: Float,
    color: Color,
    strokeWidth: Float
) {
    // Builds a closed hexagon path around center with vertex radius size and strokes it. Each
    // background cell calls it twice, once for the inner ring and once for the outer ring.
    val path = Path()
    // Angles are converted to radians as Doubles. The first vertex lands at (center.x + size,
    // center.y).
    val angles = (0..5).map { i -> i * 60f * Math.PI / 180f }
    
    angles.forEachIndexed { index, angle ->
        val pointX = center.x + size * cos(angle).toFloat()
        val pointY = center.y + size * sin(angle).toFloat()
        
        // moveTo opens the subpath at vertex 0; lineTo adds edges to vertices 1 to 5.
        if (index == 0) {
            path.moveTo(pointX, pointY)
        } else {
            path.lineTo(pointX, pointY)
        }
    }
    // close draws the last edge, from vertex 5 back to vertex 0.
    path.close()
    
    // Stroke style, so only the outline is drawn and the hexagon is not filled.
    drawScope.drawPath(
        path = path,
        color = color,
        style = Stroke(width = strokeWidth)
    )
}

/**
 * One onboarding page: its title, its description and the icon drawn above them.
 */
data class OnboardingPage(
    val title: String,
    val description: String,
    val iconType: IconType
)

/**
 * Selects which drawn icon OnboardingPageContent shows; each value maps to its own icon composable
 * there.
 */
enum class IconType {
    OPTICAL_LENS_ASSEMBLY,
    WIREFRAME_ACTUATORS,
    LASER_FOCAL_POINT,
    HONEYCOMB_GRID,
    MATERIAL_CODEX
}
