/*
 * Loads, once in the object initializer, the sizes, colors, nine-patch bubble, avatar mask and
 * text paint for drawing a child's balloon and track points on the history map, and turns a
 * movement type into its icon. Values come from App.CONTEXT resources and from a ResourcesProvider
 * injected through Koin, so the first access needs the application context set and Koin started.
 * Sizes are whole pixels from getDimensionPixelSize. getAvatarForType builds a new drawable on
 * every call.
 */
package unnamed

import android.graphics.Paint
import android.graphics.drawable.NinePatchDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.nordatra.app.views.map.utils.child_map.MovementTypeIconProvider
import org.nordatra.family.parent.trash.MovementType
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.tenetds.R as colorR
import org.koin.core.component.KoinComponent
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.koin.core.component.inject

/**
 * Ресурсы для отрисовки бабла ребенка на карте истории.
 */
internal object HistoryChildBalloonRes : KoinComponent {

    val childBalloonWidth: Int
    /**
     * Must stay above the init block: initializers run in source order, and init reads this
     * delegate for its colors.
     */
    private val resourcesProvider: ResourcesProvider by inject()

    /**
     * Высота балуна со временем ребенка
     */
    val childTimeBalloonHeight: Int
    val textColor: Int

    val avatarBubble: NinePatchDrawable
    val pinAvatarMask: VectorDrawableCompat?
    val timeTextPaint: Paint

    /**
     * Размер текущей точки на карте истории
     */
    val currentPointSize: Int
    val trackPointSize: Int
    val pointPadding: Int

    init {
        val resources = App.CONTEXT.resources
        childBalloonWidth = resources.getDimensionPixelSize(R.dimen.history_child_balloon_width)
        childTimeBalloonHeight =
            resources.getDimensionPixelSize(R.dimen.history_child_time_balloon_height)
        currentPointSize =
            resources.getDimensionPixelSize(R.dimen.history_current_point_size)
        trackPointSize = resources.getDimensionPixelSize(R.dimen.history_track_point_size)
        pointPadding = resources.getDimensionPixelSize(R.dimen.history_point_padding)
        textColor = resourcesProvider.getColor(colorR.color.deep_050)

        // The cast throws if the resource is not a nine-patch, which makes the object's first
        // access fail.
        avatarBubble = AppCompatResources.getDrawable(
            App.CONTEXT,
            R.drawable.ic_child_bubble
        ) as NinePatchDrawable

        pinAvatarMask = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_pin_avatar_mask,
            null
        )

        timeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resourcesProvider.getColor(colorR.color.deep_999)
            textSize =
                resources.getDimensionPixelSize(R.dimen.history_child_time_text_size).toFloat()
        }
    }

    fun getAvatarForType(type: MovementType): VectorDrawableCompat? {
        val avatar = MovementTypeIconProvider.getIconId(type)
        // NO_ICON means the type has no icon, so null is returned and no resource is loaded.
        return if (avatar != MovementTypeIconProvider.NO_ICON) {
            VectorDrawableCompat.create(
                App.CONTEXT.resources,
                avatar,
                null
            )
        } else null
    }

}
