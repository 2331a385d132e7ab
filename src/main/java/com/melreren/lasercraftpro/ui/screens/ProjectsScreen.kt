/*
 * Renders the projects screen from the view model's projectsState, choosing one of four bodies by
 * its ApiResult value: a framed loading card, the same frame saying the archive is empty, a
 * scrolling list of project cards, or a centred error message. ProjectsScreen collects the state,
 * hands each project to ProjectListItem and each error text to ProjectsErrorMessage, and always
 * adds a credit line below whichever body is shown. Behind everything sits a dark vertical
 * gradient with a grid of outlined hexagons, which drawHoneycombPattern lays out and drawHexagon
 * strokes one at a time. The top bar's only action pops the navigation back stack.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.model.Project
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.ui.viewmodel.MainViewModel
import kotlin.math.cos
import kotlin.math.sin

/**
 * The opt-in covers TopAppBar and TopAppBarDefaults, which Material 3 marks as experimental API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectsScreen(
    navController: NavController,
    viewModel: MainViewModel
) {
    // Delegating to collectAsState subscribes to the StateFlow while this composable is in
    // composition and recomposes the screen each time a new ApiResult arrives; the first read
    // returns the flow's current value, so there is always a state to branch on.
    val projectsState by viewModel.projectsState.collectAsState()

    // Futuristic gradient background
    val backgroundBrush = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF0A0A0A),
            Color(0xFF1A1A1A),
            Color(0xFF000000)
        )
    )

    // Honeycomb pattern overlay
    val honeycombPattern = Modifier.drawBehind {
        // Runs on every draw of the outer Box, before its content, so the hexagon grid is
        // recomputed from the Box's current size each time it is drawn rather than cached, and the
        // lines always sit under the Scaffold and every card.
        drawHoneycombPattern()
    }

    // Modifier order decides layering here: background paints the gradient first, then the chained
    // drawBehind strokes the honeycomb over it, and only after both does the Scaffold content draw
    // on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = backgroundBrush)
            .then(honeycombPattern)
    ) {
        // Both the Scaffold container and the app bar are transparent so the gradient and hexagons
        // from the surrounding Box show through; paddingValues carries the top bar's height and is
        // applied to the body Column so content starts below the bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            stringResource(R.string.projects),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 0.sp
                        )
                    },
                    actions = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            // The back arrow sits in the actions slot, which places it at the
                            // trailing end of the bar rather than in the navigation slot; the
                            // AutoMirrored icon flips for right-to-left layouts.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.back),
                                tint = Color(0xFFFFFFFF)
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // Binding the delegated property to a local val lets the branches smart-cast it,
                // which is how Success exposes data and Error exposes message below; a delegated
                // property cannot be smart-cast directly. Each branch's outer Box uses weight(1f)
                // so it takes the height left over after the credit line.
                when (val state = projectsState) {
                    is ApiResult.Loading -> {
                        // Loading placeholder
                        Box(
                            modifier = Modifier.fillMaxSize().weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            // The loading card stacks its children in draw order: the radial inner
                            // glow first, then the four corner dots, then the centred logo and
                            // caption on top. The corner dots are 8 px circles centred 20 px in
                            // from each edge, measured from the drawing Box's own size, so they
                            // follow the card at any width. Shadow comes before background and
                            // border in the chain, so it is drawn around the rounded shape beneath
                            // them.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.8f)
                                    .height(300.dp)
                                    .shadow(
                                        elevation = 12.dp,
                                        shape = RoundedCornerShape(16.dp),
                                        clip = false
                                    )
                                    .background(
                                        brush = Brush.radialGradient(
                                            colors = listOf(
                                                Color(0xFF0A0A0A),
                                                Color(0xFF1A1A1A),
                                                Color(0xFF000000)
                                            ),
                                            radius = 400f
                                        ),
                                        shape = RoundedCornerShape(16.dp)
                                    )
                                    .border(
                                        width = 2.dp,
                                        brush = Brush.linearGradient(
                                            colors = listOf(
                                                Color(0xFF00FFFF).copy(alpha = 0.9f),
                                                Color(0xFF00CCCC).copy(alpha = 0.7f),
                                                Color(0xFF008888).copy(alpha = 0.5f),
                                                Color(0xFF00FFFF).copy(alpha = 0.9f)
                                            )
                                        ),
                                        shape = RoundedCornerShape(16.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Futuristic inner glow effect
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(
                                            brush = Brush.radialGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    Color(0xFF001122).copy(alpha = 0.3f),
                                                    Color(0xFF000011).copy(alpha = 0.5f)
                                                ),
                                                radius = 200f
                                            )
                                        )
                                )

                                // Enhanced corner accents with glow
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .drawBehind {
                                            // Top-left corner glow
                                            drawCircle(
                                                color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                radius = 8f,
                                                center = Offset(20f, 20f)
                                            )
                                            // Top-right corner glow
                                            drawCircle(
                                                color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                radius = 8f,
                                                center = Offset(size.width - 20f, 20f)
                                            )
                                            // Bottom-left corner glow
                                            drawCircle(
                                                color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                radius = 8f,
                                                center = Offset(20f, size.height - 20f)
                                            )
                                            // Bottom-right corner glow
                                            drawCircle(
                                                color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                radius = 8f,
                                                center = Offset(size.width - 20f, size.height - 20f)
                                            )
                                        }
                                )

                                // Logo and text content
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // "LF" logo
                                    Box(
                                        modifier = Modifier
                                            .size(120.dp)
                                            .shadow(
                                                elevation = 4.dp,
                                                shape = RoundedCornerShape(8.dp),
                                                clip = false
                                            )
                                            .background(
                                                brush = Brush.linearGradient(
                                                    colors = listOf(
                                                        Color(0xFF2A2A2A),
                                                        Color(0xFF1A1A1A),
                                                        Color(0xFF0A0A0A)
                                                    )
                                                ),
                                                shape = RoundedCornerShape(8.dp)
                                            )
                                            .border(
                                                width = 1.dp,
                                                color = Color(0xFF444444),
                                                shape = RoundedCornerShape(8.dp)
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Inner glow effect
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .background(
                                                    brush = Brush.linearGradient(
                                                        colors = listOf(
                                                            Color(0xFF000000).copy(alpha = 0.6f),
                                                            Color.Transparent,
                                                            Color(0xFF333333).copy(alpha = 0.3f)
                                                        )
                                                    )
                                                )
                                        )

                                        // Base layer with shadow - deepest layer
                                        Text(
                                            text = "LF",
                                            modifier = Modifier.shadow(
                                                elevation = 8.dp,
                                                shape = RoundedCornerShape(4.dp),
                                                clip = false
                                            ),
                                            color = Color(0xFFFF6B35),
                                            fontSize = 48.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.Monospace
                                        )

                                        // Middle layer
                                        Text(
                                            text = "LF",
                                            modifier = Modifier.alpha(0.8f),
                                            color = Color(0xFFFF4500).copy(alpha = 0.7f),
                                            fontSize = 48.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.Monospace
                                        )

                                        // Top layer
                                        Text(
                                            text = "LF",
                                            modifier = Modifier.alpha(0.6f),
                                            color = Color(0xFFFFAA00).copy(alpha = 0.4f),
                                            fontSize = 48.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.Monospace
                                        )
                                    }

                                    // In the logo above, the three LF Text layers are centred on
                                    // the same point by the logo Box, each later one drawing over
                                    // the earlier; because the alpha modifier multiplies the
                                    // colour's own alpha, the middle layer ends up at about 0.8 ×
                                    // 0.7 = 0.56 opacity and the top layer at 0.6 × 0.4 = 0.24.
                                    Spacer(modifier = Modifier.height(16.dp))

                                    // The same caption style as the empty-Success branch, saying
                                    // that the list is still on its way.
                                    Text(
                                        "[LOADING PROJECT ARCHIVE]",
                                        color = Color(0xFFEBEBEB),
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = FontFamily.Monospace,
                                        letterSpacing = 1.5.sp,
                                        style = MaterialTheme.typography.titleMedium
                                    )
                                }
                            }
                        }
                    }

                    is ApiResult.Success -> {
                        // An empty list is a successful load with nothing to show, so it gets its
                        // own card instead of an empty LazyColumn; the list is only built when
                        // data has at least one item.
                        if (state.data.isEmpty()) {
                            // Same centring wrapper as the Loading branch: fillMaxSize plus
                            // weight(1f) gives the card all the remaining height and centres it,
                            // leaving room for the credit line.
                            Box(
                                modifier = Modifier.fillMaxSize().weight(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                // Same frame as the loading card except that it has no radial
                                // inner-glow layer, so its interior shows only the background
                                // gradient; a change to the frame's style has to be made in both
                                // branches to keep them matching.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(0.8f)
                                        .height(300.dp)
                                        .shadow(
                                            elevation = 12.dp,
                                            shape = RoundedCornerShape(16.dp),
                                            clip = false
                                        )
                                        .background(
                                            brush = Brush.radialGradient(
                                                colors = listOf(
                                                    Color(0xFF0A0A0A),
                                                    Color(0xFF1A1A1A),
                                                    Color(0xFF000000)
                                                ),
                                                radius = 400f
                                            ),
                                            shape = RoundedCornerShape(16.dp)
                                        )
                                        .border(
                                            width = 2.dp,
                                            brush = Brush.linearGradient(
                                                colors = listOf(
                                                    Color(0xFF00FFFF).copy(alpha = 0.9f),
                                                    Color(0xFF00CCCC).copy(alpha = 0.7f),
                                                    Color(0xFF008888).copy(alpha = 0.5f),
                                                    Color(0xFF00FFFF).copy(alpha = 0.9f)
                                                )
                                            ),
                                            shape = RoundedCornerShape(16.dp)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Enhanced corner accents with glow
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .drawBehind {
                                                // Top-left corner glow
                                                drawCircle(
                                                    color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                    radius = 8f,
                                                    center = Offset(20f, 20f)
                                                )
                                                // Top-right corner glow
                                                drawCircle(
                                                    color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                    radius = 8f,
                                                    center = Offset(size.width - 20f, 20f)
                                                )
                                                // Bottom-left corner glow
                                                drawCircle(
                                                    color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                    radius = 8f,
                                                    center = Offset(20f, size.height - 20f)
                                                )
                                                // Bottom-right corner glow
                                                drawCircle(
                                                    color = Color(0xFF00FFFF).copy(alpha = 0.6f),
                                                    radius = 8f,
                                                    center = Offset(size.width - 20f, size.height - 20f)
                                                )
                                            }
                                    )

                                    // Logo and text content
                                    Column(
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // "LF" logo
                                        Box(
                                            modifier = Modifier
                                                .size(120.dp)
                                                .shadow(
                                                    elevation = 4.dp,
                                                    shape = RoundedCornerShape(8.dp),
                                                    clip = false
                                                )
                                                .background(
                                                    brush = Brush.linearGradient(
                                                        colors = listOf(
                                                            Color(0xFF2A2A2A),
                                                            Color(0xFF1A1A1A),
                                                            Color(0xFF0A0A0A)
                                                        )
                                                    ),
                                                    shape = RoundedCornerShape(8.dp)
                                                )
                                                .border(
                                                    width = 1.dp,
                                                    color = Color(0xFF444444),
                                                    shape = RoundedCornerShape(8.dp)
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Inner glow effect
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxSize()
                                                    .background(
                                                        brush = Brush.linearGradient(
                                                            colors = listOf(
                                                                Color(0xFF000000).copy(alpha = 0.6f),
                                                                Color.Transparent,
                                                                Color(0xFF333333).copy(alpha = 0.3f)
                                                            )
                                                        )
                                                    )
                                            )

                                            // Base layer with shadow - deepest layer
                                            Text(
                                                text = "LF",
                                                modifier = Modifier.shadow(
                                                    elevation = 8.dp,
                                                    shape = RoundedCornerShape(4.dp),
                                                    clip = false
                                                ),
                                                color = Color(0xFFFF6B35),
                                                fontSize = 48.sp,
                                                fontWeight = FontWeight.Bold,
                                                fontFamily = FontFamily.Monospace
                                            )

                                            // Middle layer
                                            Text(
                                                text = "LF",
                                                modifier = Modifier.alpha(0.8f),
                                                color = Color(0xFFFF4500).copy(alpha = 0.7f),
                                                fontSize = 48.sp,
                                                fontWeight = FontWeight.Bold,
                                                fontFamily = FontFamily.Monospace
                                            )

                                            // Top layer
                                            Text(
                                                text = "LF",
                                                modifier = Modifier.alpha(0.6f),
                                                color = Color(0xFFFFAA00).copy(alpha = 0.4f),
                                                fontSize = 48.sp,
                                                fontWeight = FontWeight.Bold,
                                                fontFamily = FontFamily.Monospace
                                            )
                                        }

                                        // Same 16 dp gap between logo and caption as in the
                                        // loading card, so the logo and caption sit in the same
                                        // place when one state replaces the other.
                                        Spacer(modifier = Modifier.height(16.dp))

                                        // Same caption style as the Loading card.
                                        Text(
                                            "[PROJECT ARCHIVE EMPTY]",
                                            color = Color(0xFFEBEBEB),
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = FontFamily.Monospace,
                                            letterSpacing = 1.5.sp,
                                            style = MaterialTheme.typography.titleMedium
                                        )
                                    }
                                }
                            }
                        } else {
                            // weight(1f) gives the list the height left after the credit box, so
                            // the footer stays pinned below the list instead of scrolling with it;
                            // contentPadding insets the first and last cards by 16 dp while
                            // spacedBy puts 12 dp between neighbours.
                            LazyColumn(
                                modifier = Modifier.weight(1f),
                                contentPadding = PaddingValues(16.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // No key is passed, so items are tracked by their position in
                                // data; inserting or removing a project shifts the identity of
                                // every later item.
                                items(state.data) { project ->
                                    ProjectListItem(project = project, onClick = {
                                        // Navigate to project detail
                                    })
                                }
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // An error replaces the whole body with a centred message; only Error's
                        // message text is shown, and the credit line still appears beneath it.
                        Box(
                            modifier = Modifier.fillMaxSize().weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            ProjectsErrorMessage(message = state.message)
                        }
                    }
                }

                // Credit notice at bottom
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Composed after the when block, so it appears in every state at the bottom of
                    // the column; its text is a literal rather than a string resource and is shown
                    // at 60% opacity.
                    Text(
                        text = "Product of Example Studio",
                        color = Color(0xFFEBEBEB).copy(alpha = 0.6f),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

// Draw futuristic honeycomb pattern background
private fun DrawScope.drawHoneycombPattern() {
    // All sizes here are raw pixels of the draw scope, not dp, so the hexagons look smaller on
    // denser screens. hexSize is the circumradius, the distance from the centre to each corner
    // that drawHexagon draws.
    val hexSize = 40f
    // Because drawHexagon puts corners on the left and right ends of the horizontal axis, the full
    // width is twice the radius: 80 px.
    val hexWidth = hexSize * 2
    // 1.732 approximates √3, the ratio of flat-edge-to-flat-edge height to radius for this
    // orientation, so hexHeight is about 69.28 px.
    val hexHeight = hexSize * 1.732f
    // A 1 px hairline which, with the 0.1 alpha colour used below, keeps the grid faint.
    val strokeWidth = 1f

    // Columns advance by three quarters of a width (60 px), the spacing at which neighbouring
    // columns interlock; two extra columns make the grid overshoot the right edge. On a 1080 px
    // wide canvas this gives 1080 / 60 = 18, plus 2 = 20.
    val cols = (size.width / (hexWidth * 0.75f)).toInt() + 2
    // Rows advance by one full height; on a 1920 px tall canvas 1920 / 69.28 ≈ 27.7 truncates to
    // 27, plus 2 = 29.
    val rows = (size.height / hexHeight).toInt() + 2

    // Both ranges start at -1 so partial hexagons along the top and left edges are also
    // considered; with the numbers above that is 31 rows by 22 columns of candidate centres.
    for (row in -1..rows) {
        for (col in -1..cols) {
            val x = col * hexWidth * 0.75f
            // Odd columns are shifted down by half a height so they interlock with their
            // neighbours. Kotlin's % keeps the sign of the dividend, so column -1 yields -1 here
            // and is laid out like an even column.
            val y = row * hexHeight + if (col % 2 == 1) hexHeight / 2 else 0f

            // A centre more than one radius outside the canvas is skipped, since every corner of
            // that hexagon would be off-screen. Column -1 has x = -60, below -40, so that whole
            // column is dropped; in row -1 an even column has y ≈ -69.3 and is dropped, while an
            // odd column has y ≈ -34.6 and is drawn.
            if (x >= -hexSize && x <= size.width + hexSize &&
                y >= -hexSize && y <= size.height + hexSize) {
                // Colour, radius and stroke are the same for every cell; only the centre changes.
                drawHexagon(
                    center = Offset(x, y),
                    size = hexSize,
                    color = Color(0xFF00FFFF).copy(alpha = 0.1f),
                    strokeWidth = strokeWidth
                )
            }
        }
    }
}

/**
 * Strokes one unfilled hexagon whose six corners lie on a circle of the given radius around
 * center, starting on the positive x axis and stepping by 60°, which yields flat top and bottom
 * edges. The parameter size shadows DrawScope's own size inside this function, so the canvas
 * dimensions are not reachable by that name here.
 */
private fun DrawScope.drawHexagon(center: Offset, size: Float, color: Color, strokeWidth: Float) {
    val path = Path()
    // kotlin.math cos and sin take radians, so each multiple of 60° is converted, giving 0, π/3,
    // 2π/3, π, 4π/3 and 5π/3 as Doubles.
    val angles = (0..5).map { it * 60f * Math.PI / 180 }

    angles.forEachIndexed { index, angle ->
        val x = center.x + size * cos(angle).toFloat()
        // Screen y grows downward, so increasing angles walk the corners clockwise on screen; with
        // radius 40 the second corner lands at centre + (20, 34.64).
        val y = center.y + size * sin(angle).toFloat()

        // The first corner starts the path and each later corner adds an edge to it, giving five
        // edges before the path is closed.
        if (index == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    // close() adds the sixth edge from the last corner back to the first.
    path.close()

    // The Stroke style draws only the outline at strokeWidth; drawPath's default fill style would
    // paint solid hexagons instead.
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = strokeWidth)
    )
}

/**
 * One card per project. The whole card is clickable and forwards taps to onClick; the name row
 * always appears, while the wood-species row and the laser settings line only appear when their
 * data is present.
 */
@Composable
fun ProjectListItem(project: Project, onClick: () -> Unit) {
    // The container colour has alpha 0.8, so the honeycomb behind the list faintly shows through
    // each card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF1A1A1A).copy(alpha = 0.8f)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // SpaceBetween with weight(1f) on the name lets a long name take all the width except
            // what the favourite icon needs, since weighted children are measured after unweighted
            // ones; the icon therefore stays at the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No maxLines is set, so a long project name wraps onto further lines rather than
                // being cut off.
                Text(
                    project.projectName,
                    modifier = Modifier.weight(1f),
                    color = Color(0xFFEBEBEB),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.titleMedium
                )

                // The favourite icon is composed only for favourite projects, and its content
                // description comes from resources so screen readers announce it.
                if (project.isFavorite) {
                    Icon(
                        imageVector = Icons.Default.Favorite,
                        contentDescription = stringResource(R.string.favorite),
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFF00FFFF)
                    )
                }
            }

            // Hides the row when the species is null or has zero length; the 8 dp spacer sits
            // inside the condition so no gap is left when the row is absent.
            if (!project.woodSpecies.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // contentDescription is null because the icon is decorative beside the species
                    // text, which screen readers read instead.
                    Icon(
                        imageVector = Icons.Default.Build,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF00FFFF)
                    )
                    Text(
                        project.woodSpecies,
                        color = Color(0xFFEBEBEB).copy(alpha = 0.8f),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // The settings line needs both values; if only one of power or speed is set, nothing
            // is shown. Values are interpolated as they are, so a power of 80 and a speed of 1500
            // read "Power: 80% | Speed: 1500 mm/min".
            if (project.laserPower != null && project.laserSpeed != null) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    "Power: ${project.laserPower}% | Speed: ${project.laserSpeed} mm/min",
                    color = Color(0xFFEBEBEB).copy(alpha = 0.7f),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Shows an error as a warning icon above the message text, both in the same colour and centred
 * horizontally; the icon has no content description, so accessibility relies on the message text.
 */
@Composable
fun ProjectsErrorMessage(message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            tint = Color(0xFFFF6B6B)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The message is displayed exactly as carried by ApiResult.Error, with no line limit, so
        // long messages wrap across several lines.
        Text(
            message,
            color = Color(0xFFFF6B6B),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
