/*
 * Lists sound types, each pairing a title string with an icon resource, and builds layered
 * drawables that draw that icon over a caller-chosen background. resourceDrawable and
 * contextDrawable differ in how they load resources and in whether the icon is tinted. Both read
 * through caches in the companion object and hand the results to buildLayer, which copies them
 * into a new LayerDrawable with padding insets. fromTitle maps a stored title back to a constant.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.commonds.R
import org.nordatra.tenetds.R as TenetR

enum class NotificationSoundType(
    val title: String,
    @DrawableRes val iconRes: Int,
) {
    DEFAULT(
        title = "default",
        iconRes = R.drawable.ic_20_user_place
    ),
    /**
     * Shares the title "default" with DEFAULT, so fromTitle("default") returns DEFAULT, the first
     * match in declaration order.
     */
    FREQUENTLY_VISITED(
        title = "default",
        iconRes = R.drawable.ic_20_new_place
    ),
    HOME(
        title = "home",
        iconRes = R.drawable.ic_20_home
    ),
    SCHOOL(
        title = "school",
        iconRes = R.drawable.ic_20_school
    ),
    ENTERTAINMENT(
        title = "entertainment",
        iconRes = R.drawable.ic_20_section
    ),
    ANCESTORS(
        title = "ancestors",
        iconRes = R.drawable.ic_20_grany
    ),
    SPORTS(
        title = "sports",
        iconRes = R.drawable.ic_20_sport
    ),
    POOL(
        title = "pool",
        iconRes = R.drawable.ic_20_pool
    ),
    ENGLISH(
        title = "english",
        iconRes = R.drawable.ic_20_english
    ),
    WORKOUT(
        title = "workout",
        iconRes = R.drawable.ic_20_traning
    ),
    VILLAGE(
        title = "village",
        iconRes = R.drawable.ic_20_country
    ),
    ART(
        title = "art",
        iconRes = R.drawable.ic_20_art
    ),
    KINDERGARDEN(
        title = "kindergarden",
        iconRes = R.drawable.ic_20_play_school
    ),
    PARK(
        title = "park",
        iconRes = R.drawable.ic_20_country
    ),
    STOP(
        title = "stop",
        iconRes = R.drawable.ic_20_ride
    );

    /**
     * Builds a [LayerDrawable] where:
     * - layer 0 is the background [backgroundRes],
     * - layer 1 is the type icon [iconRes], tinted.
     *
     * Layout rules for [paddingDp]:
     * - empty: no additional padding for the icon;
     * - one value: same padding from all sides;
     * - otherwise: order is `[left, top, right, bottom]`, missing values are 0.
     */
    fun resourceDrawable(resourcesProvider: ResourcesProvider,
                         @DrawableRes backgroundRes: Int,
                         vararg paddingDp: Int): Drawable? {
        val cache = drawableCache
        // The cache key includes night mode, so day and night variants of the same background
        // resource are cached separately.
        val backgroundKey = resourcesProvider.isNightThemeMode() to backgroundRes
        // getOrPut recomputes when the stored value is null, so a drawable that failed to load is
        // retried on each call rather than being cached as missing.
        val backgroundDrawable = cache.getOrPut(backgroundKey) {
            resourcesProvider.getDrawable(backgroundRes)
        } ?: return null
        // Tinted icons are cached per constant only, so the tint colour is read on the first call
        // for each type and reused after that.
        val categoryDrawable = tintedIconCache.getOrPut(this@NotificationSoundType) {
            resourcesProvider.getDrawable(iconRes)?.let { icon ->
                val wrappedIcon = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrappedIcon, resourcesProvider.getColor(TenetR.color.unique_white_transparent_0))
                wrappedIcon
            }
        } ?: return null

        return buildLayer(
            backgroundDrawable = backgroundDrawable,
            categoryDrawable = categoryDrawable,
            paddingDp = paddingDp
        )
    }

    fun contextDrawable(context: Context,
                        @DrawableRes backgroundRes: Int,
                        vararg paddingDp: Int): Drawable? {
        val cache = drawableCache
        val backgroundKey = context.isNightThemeMode() to backgroundRes
        val backgroundDrawable = cache.getOrPut(backgroundKey) {
            context.requireDrawable(backgroundRes)
        } ?: return null

        // Untinted icons live in a separate cache from the tinted ones; mutate() gives the cached
        // icon its own state.
        val categoryDrawable = iconCache.getOrPut(this@NotificationSoundType) {
            context.requireDrawable(iconRes)?.mutate()
        } ?: return null

        return buildLayer(
            backgroundDrawable = backgroundDrawable,
            categoryDrawable = categoryDrawable,
            paddingDp = paddingDp
        )
    }

    private fun buildLayer(backgroundDrawable: Drawable,
                           categoryDrawable: Drawable,
                           paddingDp: IntArray): LayerDrawable {
        // left, top, right, bottom
        val categoryLayerInsets = when {
            paddingDp.isEmpty() -> intArrayOf(0, 0, 0, 0)
            // Example: paddingDp = (6) gives 6.dp on all four sides; (4, 8) gives left 4.dp, top
            // 8.dp, right 0 and bottom 0.
            paddingDp.size == 1 -> paddingDp[0].dp.let { intArrayOf(it, it, it, it) }
            else -> intArrayOf(
                paddingDp.getOrNull(0)?.dp ?: 0,
                paddingDp.getOrNull(1)?.dp ?: 0,
                paddingDp.getOrNull(2)?.dp ?: 0,
                paddingDp.getOrNull(3)?.dp ?: 0
            )
        }

        // Each layer is a fresh copy from the drawable's constant state, mutated so that changes
        // to this LayerDrawable do not reach the cached instance; drawables without a constant
        // state are used as they are.
        return LayerDrawable(arrayOf(
            backgroundDrawable.constantState?.newDrawable()?.mutate() ?: backgroundDrawable,
            categoryDrawable.constantState?.newDrawable()?.mutate() ?: categoryDrawable
        )).apply {
            // The background layer fills the full bounds.
            setLayerInset(
                0,
                0,
                0,
                0,
                0
            )
            setLayerInset(
                1,
                categoryLayerInsets[0],
                categoryLayerInsets[1],
                categoryLayerInsets[2],
                categoryLayerInsets[3]
            )
        }
    }

    companion object {
        /**
         * Shared by all constants for the life of the process and never cleared.
         */
        private val drawableCache = mutableMapOf<Pair<Boolean, Int>, Drawable?>()
        private val iconCache = mutableMapOf<NotificationSoundType, Drawable?>()
        private val tintedIconCache = mutableMapOf<NotificationSoundType, Drawable?>()

        /**
         * Unknown titles fall back to DEFAULT instead of failing.
         */
        fun fromTitle(title: String) = values()
            .firstOrNull { it.title == title }
            ?: DEFAULT
    }
}
