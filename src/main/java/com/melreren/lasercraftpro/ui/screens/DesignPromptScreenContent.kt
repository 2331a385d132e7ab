/*
 * Renders a design-prompt screen from state holders and callbacks supplied by the caller. It keeps
 * no state of its own. `invoke` lays out a scrolling column: intro text, four inspiration cards,
 * the query field, the Generate button, an AI suggestions panel, save and email buttons, and a
 * result area chosen by the `ApiResult` subtype. The shared `query` holder is written by both the
 * text field and `selectExample`, and the Generate button's enabled rule reads it. The busy flags
 * and result states are only read here, and each read inside `invoke` makes the screen recompose
 * when that value changes.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.model.DesignPromptResponse
import com.melreren.lasercraftpro.network.ApiResult
import com.melreren.lasercraftpro.ui.viewmodel.AiSuggestion

/**
 * Parameters fall into three groups: observable state to render, handles for focus, keyboard and
 * scrolling, and plain callbacks. Button clicks go straight to these callbacks without any checks
 * here, so the caller decides what a click does.
 */
class DesignPromptScreenContent(
    private val aiSuggestionsState: State<List<AiSuggestion>>,
    private val listState: LazyListState,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester,
    private val query: MutableState<String>,
    private val keyboardActions: KeyboardActions,
    private val isGenerating: MutableState<Boolean>,
    private val isSavingToPhotos: MutableState<Boolean>,
    private val isEmailingImages: MutableState<Boolean>,
    private val designPromptState: State<ApiResult<DesignPromptResponse>?>,
    private val onGenerate: () -> Unit,
    private val onEmailShare: () -> Unit,
    private val onSaveToPhotos: () -> Unit,
) {
    /**
     * As an `operator fun invoke`, an instance can be called like a composable function, for
     * example `content(innerPadding)`, from inside a Scaffold body or a similar container.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The list is read once and reused for the empty check, the item count and every key
        // lookup. All of these therefore see the same list during one composition.
        val aiSuggestions = aiSuggestionsState.value

        // Modifier order matters here. `innerPadding` comes before `verticalScroll`, so the insets
        // stay fixed and are not scrolled away. The bottom padding of 100dp comes after
        // `verticalScroll`, so it becomes empty space at the end of the scrollable content.
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 100.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This inner column adds another 16dp on every side, so its content sits 16dp inside
            // the insets from `innerPadding`.
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Describe your design idea or ask questions about laser engraving",
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = "POPULAR DESIGN REQUESTS",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Color(0xFF888888),
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                    style = MaterialTheme.typography.labelMedium
                )
                // These four cards all share the same handler. Tapping any example string replaces
                // the query through `selectExample`.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arguments are an emoji, a category title, three example strings, and a
                    // trailing lambda that receives the example chosen from this card.
                    InspirationCard(
                        "🎁",
                        "Personalized Items",
                        listOf(
                            "Custom name keychains in script font",
                            "Monogram initials with decorative borders",
                            "Family name signs with established date"
                        )
                    ) { ex -> selectExample(ex) }
                    InspirationCard(
                        "🏡",
                        "Home & Decor",
                        listOf(
                            "Rustic house numbers with pine tree silhouettes",
                            "Welcome door signs with wreath accents",
                            "Geometric wall art panels"
                        )
                    ) { ex -> selectExample(ex) }
                    InspirationCard(
                        "🖼️",
                        "Photos & Keepsakes",
                        listOf(
                            "Pet portrait converted to line art",
                            "Anniversary date coaster set",
                            "Wedding invitation templates with floral borders"
                        )
                    ) { ex -> selectExample(ex) }
                    InspirationCard(
                        "🎨",
                        "Patterns & Art",
                        listOf(
                            "Intricate mandala pattern for jewelry box lid",
                            "Honeycomb repeatable tile design",
                            "Minimalist business logo templates"
                        )
                    ) { ex -> selectExample(ex) }
                }
                // This 8dp spacer adds to the parent's 16dp `spacedBy` gap, giving 24dp above the
                // heading.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Generate Design",
                    color = Color(0xFFEBEBEB),
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The box has a fixed height of 120dp and holds the query field. Modifiers apply
                // outside-in: shadow, then the radial fill, then a 2dp gradient border, all
                // clipped to the same 12dp rounded shape. `zIndex(10f)` draws it above its
                // siblings in this column. The gradient radius of 200f is in pixels, not dp.
                Box(
                    modifier = Modifier.fillMaxWidth().height(120.dp).zIndex(10f)
                        .shadow(8.dp, RoundedCornerShape(12.dp)).background(
                            Brush.radialGradient(
                                listOf(
                                    Color(0x80000000),
                                    Color(0x60111111),
                                    Color(0x40000000)
                                ),
                                radius = 200f
                            ), RoundedCornerShape(12.dp)
                        ).border(
                            2.dp, Brush.linearGradient(
                                listOf(
                                    Color(0xFF00FFFF).copy(alpha = 0.9f),
                                    Color(0xFF00CCCC).copy(alpha = 0.7f),
                                    Color(0xFF008888).copy(alpha = 0.5f),
                                    Color(0xFF00FFFF).copy(alpha = 0.9f)
                                )
                            ), RoundedCornerShape(12.dp)
                        ), contentAlignment = Alignment.TopStart
                ) {
                    // This box is emitted before the text field, so it draws underneath it as a
                    // faint sheen overlay.
                    Box(
                        modifier = Modifier.fillMaxSize().background(
                            Brush.linearGradient(
                                listOf(
                                    Color(0x10FFFFFF),
                                    Color.Transparent, Color(0x08FFFFFF), Color.Transparent
                                )
                            )
                        )
                    )
                    // The field fills the box minus 8dp. Its own borders are transparent, so the
                    // gradient border of the enclosing box is the only outline visible.
                    // `focusRequester` must be attached here before `selectExample` calls
                    // `requestFocus`. With `ImeAction.Done`, the keyboard's Done key runs the
                    // `onDone` handler in the caller's `keyboardActions`.
                    OutlinedTextField(
                        value = query.value,
                        onValueChange = { query.value = it },
                        modifier = Modifier.fillMaxSize().padding(8.dp).focusRequester(focusRequester),
                        textStyle = TextStyle(color = Color(0xFF00FFFF), fontFamily = FontFamily.Monospace),
                        placeholder = { ExamplePlaceholder() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = keyboardActions,
                        maxLines = 5,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color(0xFF00FFFF),
                            unfocusedTextColor = Color(0xFF00FFFF),
                            cursorColor = Color(0xFF00FFFF),
                            focusedBorderColor = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent
                        )
                    )
                }
                // Generate is enabled only when the query has at least one character and no
                // generation is running. For example, `""` gives disabled, and `"mandala"` with
                // `isGenerating` true also gives disabled. The check is `isNotEmpty`, so a query
                // of a single space enables the button.
                Button(
                    onClick = onGenerate,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled = query.value.isNotEmpty() && !isGenerating.value,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent
                    )
                ) { Text("Generate Design") }
                // `heightIn(max = 400.dp)` gives the nested `LazyColumn` a bounded height. A
                // vertically scrolling lazy list measured with unbounded height inside a
                // `verticalScroll` parent throws at layout time. The minimum of 200dp keeps the
                // panel's size steady while it is empty.
                Box(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp, max = 400.dp)
                        .background(Color(0xFF121212), RoundedCornerShape(16.dp)).padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header text sits above both branches, so it shows whether or not any
                        // suggestions exist.
                        Text(
                            text = "AI Suggestions",
                            modifier = Modifier.padding(bottom = 12.dp),
                            color = Color(0xFFE0E0E0),
                            fontSize = 16.sp,
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Medium
                        )
                        // An empty list shows placeholder text centred in the remaining space of
                        // the panel, which is at least 200dp tall.
                        if (aiSuggestions.isEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "Generate a prompt to see AI suggestions",
                                    color = Color(0xFF888888),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily.Monospace,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // Scroll position lives in the caller's `LazyListState`, so it is kept
                            // for as long as the caller keeps that state. Title and description
                            // are joined with no separator: index 0 with title "Logo" and
                            // description "Minimal" gives the key "0 LogoMinimal".
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Keys must be unique within the list, which LazyColumn checks
                                // with an exception. The index prefix keeps them apart even when
                                // two suggestions carry the same title and description.
                                items(
                                    aiSuggestions.size,
                                    key = { index -> "$index " + aiSuggestions[index].title + aiSuggestions[index].description }) { index ->
                                    SuggestionItem(suggestion = aiSuggestions[index])
                                }
                            }
                        }
                    }
                }

                // The save and email actions appear only once at least one suggestion exists. The
                // row's 16dp horizontal padding adds to the outer column's 16dp.
                if (aiSuggestions.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    // Both buttons use `weight(1f)`, so each takes half of the row width left
                    // after the 12dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each action button is disabled only by its own busy flag. Saving
                        // therefore does not block emailing, and emailing does not block saving.
                        Button(
                            onClick = onSaveToPhotos,
                            modifier = Modifier.weight(1f).height(48.dp),
                            enabled = !isSavingToPhotos.value,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF1E3A8A),
                                disabledContainerColor = Color(0xFF1E3A8A).copy(alpha = 0.6f)
                            )
                        ) { Text("Save to Photos") }
                        // This mirrors the save button. While `isEmailingImages` is true it shows
                        // its container colour at 60% alpha.
                        Button(
                            onClick = onEmailShare,
                            modifier = Modifier.weight(1f).height(48.dp),
                            enabled = !isEmailingImages.value,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF334155),
                                disabledContainerColor = Color(0xFF334155).copy(alpha = 0.6f)
                            )
                        ) { Text("Email Images") }
                    }
                }
                // Binding with `val result` lets each branch smart-cast, so Success passes
                // `result` whole and Error reads `message`. A null state, meaning no request yet,
                // and any other subtype both fall into `else` and render nothing.
                when (val result = designPromptState.value) {
                    is ApiResult.Loading -> {
                        // While a request is loading, a spinner and the localized "generating"
                        // string are centred across the full width.
                        Box(
                            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                        ) {
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                CircularProgressIndicator(color = Color(0xFF00FFFF))
                                Text(
                                    text = stringResource(R.string.generating),
                                    color = Color.White.copy(alpha = 0.8f),
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }

                    is ApiResult.Success -> {
                        // A successful response is shown in full, in a dark card below the
                        // suggestions panel.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = Color(0xFF1A1A1A))
                        ) { DesignPromptResultsContent(result) }
                    }

                    is ApiResult.Error -> {
                        // Only the error's message is passed on, and how it is displayed is left
                        // to `DesignPromptErrorMessage`.
                        DesignPromptErrorMessage(result.message)
                    }

                    else -> {}
                }
            }
        }
        // Footer is laid out beside the scrolling column, not inside it
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center
        ) {
            // The footer does not depend on any state, so it is rendered on every composition of
            // `invoke`.
            Text(
                text = "Product of Example Studio",
                color = Color.White.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * The example overwrites the current query, not appends to it. Focus is requested before the
     * keyboard is shown so that the keyboard targets this field. The keyboard controller may be
     * null, and in that case the field gains focus but no keyboard is requested.
     */
    private fun selectExample(example: String) {
        // Writing to this shared holder recomposes the text field with the example text. It also
        // enables Generate, unless a generation is already running.
        query.value = example
        // The cards and the text field are both composed without conditions in `invoke`, so the
        // requester is already attached to the field whenever a card click reaches here.
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
