package unnamed

import androidx.compose.ui.text.TextStyle

/**
 * The text styles that the design system's screens read from [AppTheme.typography] (and, under
 * its other name, [AppTheme.fonts]): a screen's title, its subtitle and its body text, a card's description and a
 * caption; the buying buttons' label, its accent form, and their price texts.
 */
class AppTypography(
    val title: TextStyle,
    val body: TextStyle,
    val subtitle: TextStyle,
    val description: TextStyle,
    val caption: TextStyle,
    val accentButtonText: TextStyle,
    val buttonText: TextStyle,
    val secondaryPriceText: TextStyle,
    val secondaryText: TextStyle,
    /** The big display text: the connection screen's code. */
    val display: TextStyle,
)
