package unnamed

import androidx.annotation.DrawableRes

/**
 * What the statistics' warning popup shows (StatsWarningViewModel.state): the title and subtitle, three
 * instruction lines over the child's screen with two pictures, and, on the newer screen (after a purchase),
 * the graphic block's background and picture.
 */
data class StatsWarningState(
    val title: String,
    val subtitle: String,
    val instruction1: String,
    val instruction2: String,
    val instruction3: String,
    @DrawableRes val bgIllustration: Int,
    @DrawableRes val illustrationRes1: Int,
    @DrawableRes val illustrationRes2: Int,
    val notificationBackground: BackgroundType = BackgroundType.BLOCKER,
    val notificationIllustration: IllustrationType = IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
    val isNewScreen: Boolean = false,
)
