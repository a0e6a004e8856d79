package unnamed

import androidx.annotation.ColorRes
import org.nordatra.tenetds.R

/**
 * The colour behind a graphic block's picture. The order is the order of the backgroundType XML
 * values; OFF leaves the block without a background.
 */
enum class BackgroundType(@ColorRes val colorRes: Int?) {
    OFF(null),
    NEUTRAL(R.color.graphic_block_bg_neutral),
    SUCCESS(R.color.graphic_block_bg_success),
    WARNING(R.color.graphic_block_bg_warning),
    BLOCKER(R.color.graphic_block_bg_blocker),
    // The sound onboarding's school pictures: drawables, not colours, so the block shows no colour behind them.
    // No colour for the school pictures is a guess.
    BG_SCHOOL(null),
    BG_IN_SCHOOL(null),
    // The MTS Junior paywall's yellow map.
    BG_MAP_YELLOW(R.color.graphic_block_bg_map_yellow),
}
