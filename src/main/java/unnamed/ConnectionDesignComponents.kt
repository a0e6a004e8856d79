package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.nordatra.commonds.ButtonBlock
import org.nordatra.tenetds.R
import androidx.compose.material3.Button as MaterialButton

/** The design system's button heights. */
enum class ButtonSize(val heightDp: Int) { MAIN(52), MINI(40), LARGE(56), SMALL(36) }

/** The design system's button looks: filled, outlined, an attention (destructive) fill, or text only. */
enum class ButtonStyle {
    PRIMARY, SECONDARY, SECONDARY_MAIN, ATTENTION, ATTENTION_SECONDARY, TEXT;

    /** The looks by kind and colour. */
    object Filled { val ACCENT = PRIMARY }
    object Text { val ACCENT = TEXT }
}

/** A full-width design-system button of [size] and [background] look. */
@Composable
fun Button(
    text: String,
    modifier: Modifier = Modifier,
    size: ButtonSize = ButtonSize.MAIN,
    background: ButtonStyle = ButtonStyle.PRIMARY,
    onClick: () -> Unit,
) {
    val buttonModifier = modifier.fillMaxWidth().height(size.heightDp.dp)
    when (background) {
        ButtonStyle.PRIMARY, ButtonStyle.ATTENTION -> MaterialButton(onClick, buttonModifier) { Text(text) }
        ButtonStyle.SECONDARY, ButtonStyle.SECONDARY_MAIN, ButtonStyle.ATTENTION_SECONDARY -> OutlinedButton(onClick, buttonModifier) { Text(text) }
        ButtonStyle.TEXT -> TextButton(onClick, buttonModifier) { Text(text) }
    }
}

/** The same button under the block-button name the rejected screen uses. */
@Composable
fun BlockButton(text: String, size: ButtonSize, style: ButtonStyle, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Button(text = text, modifier = modifier, size = size, background = style, onClick = onClick)

/** The same buttons' column under the block-button name the connection link screen uses. */
@Composable
fun BlockButton(bottomButtons: @Composable ColumnScope.() -> Unit) = ActionGroup(button = bottomButtons)

/** The column of buttons pinned at a screen's bottom, over the block's [density] background. */
@Composable
fun ActionGroup(
    modifier: Modifier = Modifier,
    density: ButtonBlock.Background = ButtonBlock.Background.WHITE,
    button: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(density.colorRes))
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = button
    )
}

/** The rejected screen's name for the bottom button block. */
@Composable
fun ButtonBlock(modifier: Modifier = Modifier, type: ButtonBlock.Background, content: @Composable ColumnScope.() -> Unit) =
    ActionGroup(modifier = modifier, density = type, button = content)

/** The approve screen's name for the bottom button block. */
@Composable
fun BottomSheetButtons(modifier: Modifier = Modifier, style: ButtonBlock.Background, content: @Composable ColumnScope.() -> Unit) =
    ActionGroup(modifier = modifier, density = style, button = content)

/** A header row with only the back arrow (and [title]). */
@Composable
fun AppbarBase(title: String, onBackClick: () -> Unit) = HeaderView(title = title, backClick = onBackClick)

/** Heights of an illustration block. */
enum class IllustrationSize(val heightDp: Int) { Medium(240) }

/** A picture of [type] on a [backgroundType] band of [size]. */
@Composable
fun IllustrationBlock(type: IllustrationType, backgroundType: BackgroundType, size: IllustrationSize) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(size.heightDp.dp)
            .background(backgroundType.colorRes?.let { colorResource(it) } ?: androidx.compose.ui.graphics.Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        type.imageRes?.let { DrawableImage(it) }
    }
}

/** A title over a body text, both aligned to the start. */
@Composable
fun TitleSubtitleBlock(title: String, subtitle: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(text = title, style = TenetTheme.typography.h3.copy(color = colorResource(R.color.deep_999)))
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 8.dp),
            style = TenetTheme.typography.paragraphS.copy(color = colorResource(R.color.deep_600))
        )
    }
}

/** The same block under the names the other connection screens use. */
@Composable
fun FmkTextBlock(title: String, body: String, modifier: Modifier = Modifier) =
    TitleSubtitleBlock(title = title, subtitle = body, modifier = modifier)

@Composable
fun TitleBlock(title: String, message: String, modifier: Modifier = Modifier) =
    TitleSubtitleBlock(title = title, subtitle = message, modifier = modifier)

@Composable
fun H3(text: String, subtext: String, modifier: Modifier = Modifier) =
    TitleSubtitleBlock(title = text, subtitle = subtext, modifier = modifier)

@Composable
fun ParagraphS(text: String, modifier: Modifier = Modifier, textAlign: TextAlign? = null, style: TextStyle = TenetTheme.typography.paragraphS) =
    Text(text = text, modifier = modifier, textAlign = textAlign, style = style)

/** The design system's text styles. */
object TenetTheme {
    object typography {
        val h3 = TextStyle(fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.Bold)
        val title = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold)
        val paragraphS = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
        val header4 = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold)
        val text1 = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
        val callout = TextStyle(fontSize = 16.sp, lineHeight = 21.sp)
        val headline = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold)
        val body = TextStyle(fontSize = 15.sp, lineHeight = 20.sp)
        val caption = TextStyle(fontSize = 13.sp, lineHeight = 18.sp)
        val button = TextStyle(fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold)
    }

    /** The design system's theme around [content] (the platform's Material theme). */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = MaterialTheme(content = content)
}

/** A loading spinner over the whole screen while [visible]; [blockTouches] keeps taps off it. */
@Composable
fun LoadingView(visible: Boolean, blockTouches: Boolean) = ProgressOverlay(visible, blockTouches)

@Composable
fun AnimatedLoading(visible: Boolean, blockTouches: Boolean) = ProgressOverlay(visible, blockTouches)

/** A modal sheet's state: [dismiss] hides it with its animation. */
@OptIn(ExperimentalMaterial3Api::class)
class CDSModalBottomSheetState(val sheetState: SheetState, private val scope: CoroutineScope) {
    fun dismiss() {
        scope.launch { sheetState.hide() }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberCDSModalBottomSheetState(enableQuickClose: Boolean = true): CDSModalBottomSheetState =
    CDSModalBottomSheetState(
        rememberModalBottomSheetState(skipPartiallyExpanded = !enableQuickClose),
        rememberCoroutineScope()
    )

/** A modal bottom sheet with [sheet] content; while [isLoading] it shows the spinner over it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CDSModalBottomSheet(isLoading: Boolean, onDismissRequest: () -> Unit, sheet: @Composable ColumnScope.() -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        sheet()
        ProgressOverlay(isLoading, true)
    }
}

/** Background of a float info box. */
enum class FloatBoxBackground(val colorRes: Int) { BG_NEUTRAL(R.color.unique_bg_layer1) }

/** The picture of a float info box. */
enum class FloatBoxType(val imageRes: Int) { CR_ALLERT(R.drawable.drawable_cr_allert) }

enum class FloatBoxSize(val heightDp: Int) { Medium(240) }

/** A picture of [type] on a [background] band of [size]. */
@Composable
fun FloatInfoBox(background: FloatBoxBackground, type: FloatBoxType, size: FloatBoxSize) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(size.heightDp.dp)
            .background(colorResource(background.colorRes)),
        contentAlignment = Alignment.Center
    ) {
        DrawableImage(type.imageRes)
    }
}

/** The approve screen's name for the illustration block. */
@Composable
fun Illustration(backgroundType: BackgroundType, illustrationType: IllustrationType, blockSize: IllustrationSize) =
    IllustrationBlock(type = illustrationType, backgroundType = backgroundType, size = blockSize)

/**
 * The scrim of a sheet sliding away: while [state], the screen under it is dimmed ([soft]: lightly)
 * and takes no taps.
 */
@Composable
fun ActionBottomSheet(state: Boolean, soft: Boolean) {
    if (!state) return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = if (soft) 0.1f else 0.3f))
            .clickable(remember { MutableInteractionSource() }, indication = null) {}
    )
}

/** A drawable of any kind (the art's shapes too, which Compose's painters do not draw). */
@Composable
private fun DrawableImage(resId: Int) {
    AndroidView(factory = { android.widget.ImageView(it).apply { setImageResource(resId) } })
}

/** The screen's main full-width button. */
@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    Button(text = text, modifier = modifier, size = ButtonSize.MAIN, background = ButtonStyle.PRIMARY, onClick = onClick)

/** A centred title over its subtitle. */
@Composable
fun TitleAndSubtitle(title: String, subtitle: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = TenetTheme.typography.h3.copy(color = colorResource(R.color.deep_999))
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = TenetTheme.typography.paragraphS.copy(color = colorResource(R.color.deep_600))
        )
    }
}
