/*
 * Hosts the main shell of the app: a gradient background with a faint hexagon grid painted behind
 * it, a content area that switches between five tab screens, a fixed text strip and a bottom
 * navigation bar. The only state the screen keeps is selectedTab, an index that the navigation
 * items write and the when block reads, so the item order and the branch numbers must stay in
 * step. On first composition the screen reads a stored user id and, when there is one, asks the
 * MainViewModel to load that user's projects. The same view model is then handed to the projects,
 * scan and materials tabs.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import com.melreren.lasercraftpro.util.PreferencesManager
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * The view model defaults to viewModel(), so it is scoped to the nearest ViewModelStoreOwner and
 * is shared with any other caller in that scope, not created fresh for each recomposition.
 */
@Composable
fun MainScreen(
    navController: NavController,
    viewModel: MainViewModel = viewModel()
) {
    val context = LocalContext.current
    // The PreferencesManager is remembered so that recompositions reuse one instance instead of
    // building a new one from the context each time.
    val prefsManager = remember { PreferencesManager(context) }
    // This index is held with remember rather than rememberSaveable. It lasts only while this
    // composable stays in composition and goes back to 0 (Projects) if the activity is recreated.
    var selectedTab by remember { mutableStateOf(0) }

    // A Unit key makes the effect run once when the screen enters composition, not on every
    // recomposition or tab change. If userId is null, nothing is loaded and the tabs get whatever
    // state the view model already holds.
    LaunchedEffect(Unit) {
        val userId = prefsManager.userId
        if (userId != null) {
            viewModel.loadProjects(userId)
        }
    }

    // The honeycomb is drawn in drawBehind, so it sits over the gradient but under every child. It
    // is redrawn from the current size on each draw pass.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF0A0A0A),
                        Color(0xFF1A1A1A),
                        Color(0xFF000000)
                    )
                )
            )
            .drawBehind { drawHoneycombPattern(this) },
        contentAlignment = Alignment.TopStart
    ) {
        // The content Box has weight(1f), so it takes whatever height is left after the 32dp text
        // strip and the 80dp navigation bar.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Main content area
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // There is no else branch. An index outside 0..4 would leave the content area
                // empty. Each number must match the onClick of the navigation item in the same
                // position.
                when (selectedTab) {
                    0 -> ProjectsTab(navController, viewModel)
                    1 -> WoodDetectionTab(navController, viewModel)
                    2 -> MaterialVaultTab(navController, viewModel)
                    3 -> DesignTab(navController, viewModel)
                    4 -> SettingsTab(navController)
                }
            }

            // Copyright notice bar above navigation
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(Color(0xFF151B23)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Product of Example Software Co.",
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF64748B),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
            }

            // Navigation bar at bottom
            NavigationBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFF1E2732),
                                Color(0xFF151B23)
                            )
                        )
                    )
                    .shadow(8.dp),
                containerColor = Color(0xFF151B23)
            ) {
                // The five items differ only in icon, label and index. Each item compares
                // selectedTab with its own number to work out both its selected flag and the
                // highlight on its TechnicalIcon.
                NavigationBarItem(
                    icon = { TechnicalIcon(Icons.Default.List, selectedTab == 0) },
                    label = { Text("Projects") },
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = Color(0xFFFF6B35),
                        selectedTextColor = Color(0xFFFF6B35),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color(0xFF64748B),
                        unselectedTextColor = Color(0xFF64748B)
                    )
                )
                NavigationBarItem(
                    icon = { TechnicalIcon(Icons.Default.Search, selectedTab == 1) },
                    label = { Text("Scan") },
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = Color(0xFFFF6B35),
                        selectedTextColor = Color(0xFFFF6B35),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color(0xFF64748B),
                        unselectedTextColor = Color(0xFF64748B)
                    )
                )
                NavigationBarItem(
                    icon = { TechnicalIcon(Icons.Default.Inventory, selectedTab == 2) },
                    label = { Text("Materials") },
                    selected = selectedTab == 2,
                    onClick = { selectedTab = 2 },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = Color(0xFFFF6B35),
                        selectedTextColor = Color(0xFFFF6B35),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color(0xFF64748B),
                        unselectedTextColor = Color(0xFF64748B)
                    )
                )
                NavigationBarItem(
                    icon = { TechnicalIcon(Icons.Default.Create, selectedTab == 3) },
                    label = { Text("Design") },
                    selected = selectedTab == 3,
                    onClick = { selectedTab = 3 },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = Color(0xFFFF6B35),
                        selectedTextColor = Color(0xFFFF6B35),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color(0xFF64748B),
                        unselectedTextColor = Color(0xFF64748B)
                    )
                )
                NavigationBarItem(
                    icon = { TechnicalIcon(Icons.Default.Settings, selectedTab == 4) },
                    label = { Text("Settings") },
                    selected = selectedTab == 4,
                    onClick = { selectedTab = 4 },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = Color(0xFFFF6B35),
                        selectedTextColor = Color(0xFFFF6B35),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = Color(0xFF64748B),
                        unselectedTextColor = Color(0xFF64748B)
                    )
                )
            }
        }
    }
}

/**
 * Draws a 24dp icon tinted by selection. When selected, it stacks two more copies of the same icon
 * in the Box: one with a shadow and a 0.4-alpha tint, and one at 0.2 alpha. Because later children
 * draw on top, the extra layers cover the base icon to give the glow.
 */
@Composable
fun TechnicalIcon(
    icon: ImageVector,
    selected: Boolean
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (selected) Color(0xFFFF6B35) else Color(0xFF64748B)
        )

        // Unselected icons skip the extra layers, so they draw only the single tinted icon.
        if (selected) {
            // Shadowed glow layer
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .shadow(8.dp, clip = false),
                tint = Color(0xFFFF6B35).copy(alpha = 0.4f)
            )

            // Faint glow layer on top
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFFF6B35).copy(alpha = 0.2f)
            )
        }
    }
}

/**
 * Tiles the canvas with flat-topped hexagon outlines at a fixed cyan-ish color and 0.1 alpha.
 * Columns are spaced three quarters of a hexagon width apart, and every odd column is shifted down
 * by half a height, which makes the cells interlock.
 */
private fun drawHoneycombPattern(drawScope: DrawScope) {
    val hexSize = 40f
    val strokeWidth = 1f
    // For a flat-topped hexagon with radius 40, the width is 2 × 40 = 80 and the height is √3 × 40
    // ≈ 69.28. The literal 1.732f approximates √3.
    val hexWidth = hexSize * 2
    val hexHeight = hexSize * 1.732f

    // Column spacing is 80 × 0.75 = 60. On a 1080-wide canvas this gives 18 + 2 = 20, and the loop
    // below runs from -1 to 20, so partial hexagons also cover the edges. Rows work the same way:
    // a height of 2000 gives 28 + 2 = 30.
    val cols = (drawScope.size.width / (hexWidth * 0.75f)).toInt() + 2
    val rows = (drawScope.size.height / hexHeight).toInt() + 2

    for (row in -1..rows) {
        for (col in -1..cols) {
            val x = col * hexWidth * 0.75f
            // Kotlin's % keeps the sign of the dividend, so col = -1 gives -1 rather than 1 and
            // receives no half-height shift.
            val y = row * hexHeight + (if (col % 2 == 1) hexHeight / 2 else 0f)

            // Centers more than one radius beyond any edge are skipped. Such a hexagon would lie
            // wholly off the canvas, so drawing it would be wasted work.
            if (x >= -hexSize && x <= drawScope.size.width + hexSize &&
                y >= -hexSize && y <= drawScope.size.height + hexSize) {

                drawHexagon(drawScope, Offset(x, y), hexSize, Color(0xFF00FFFF).copy(alpha = 0.1f), strokeWidth)
            }
        }
    }
}

/**
 * Builds a closed six-sided path around center, with every vertex at distance size from it, and
 * strokes it. Only the outline is drawn, never a fill.
 */
private fun drawHexagon(
    drawScope: DrawScope,
    center: Offset,
    size: Float,
    color: Color,
    strokeWidth: Float
) {
    val path = Path()
    // Starting at 0° puts the first vertex straight to the right of the center, which makes the
    // hexagon flat-topped. Since screen y grows downward, the vertices run clockwise.
    val angles = listOf(0f, 60f, 120f, 180f, 240f, 300f)

    angles.forEachIndexed { index, angle ->
        val radian = angle * PI / 180f
        // With a radius of 40 and an angle of 60°, this vertex lands at (cx + 20, cy + 34.64). The
        // 34.64 is half of the 69.28 row height used by the grid.
        val x = center.x + size * cos(radian.toDouble()).toFloat()
        val y = center.y + size * sin(radian.toDouble()).toFloat()

        // The first vertex starts the subpath with moveTo. Each later vertex adds an edge with
        // lineTo.
        if (index == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    // close() adds the sixth edge back to the first vertex. Without it the stroke would leave one
    // side open.
    path.close()

    drawScope.drawPath(
        path = path,
        color = color,
        style = Stroke(width = strokeWidth)
    )
}

/**
 * These wrappers give each tab index a single named entry point. The projects, scan and materials
 * screens receive the shared view model.
 */
@Composable
fun ProjectsTab(navController: NavController, viewModel: MainViewModel) {
    ProjectsScreen(navController, viewModel)
}

@Composable
fun WoodDetectionTab(navController: NavController, viewModel: MainViewModel) {
    WoodDetectionScreen(navController, viewModel)
}

@Composable
fun MaterialVaultTab(navController: NavController, viewModel: MainViewModel) {
    MaterialVaultScreen(navController, viewModel)
}

/**
 * The design and settings tabs take only the NavController, so they never see the projects loaded
 * into MainViewModel.
 */
@Composable
fun DesignTab(navController: NavController, viewModel: MainViewModel) {
    AiDesignAssistantScreen(navController)
}

@Composable
fun SettingsTab(navController: NavController) {
    SettingsScreen(navController)
}
