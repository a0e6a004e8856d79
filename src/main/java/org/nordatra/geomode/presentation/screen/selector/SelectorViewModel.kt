/*
 * Backs a screen where the user picks a location-update mode for one child and saves it.
 * loadInitialState reads the child, any stored mode and the latest location update, then publishes
 * the screen in two steps: first the title and stored mode, then a list of selectable items. Each
 * item carries two preview images, built by composeBitmap from stacked drawables plus avatar,
 * speed and battery icons. Check callbacks update the chosen mode in state, and onSaveClicked
 * stores it and emits a closing event that carries it. Other failures to find the child or
 * location data end the screen through the effect flow rather than through state.
 */
package org.nordatra.geomode.presentation.screen.selector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.support.geomode.R
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AvatarColor
import unnamed.AvatarRenderer
import unnamed.BatteryPinIconFactory
import org.nordatra.billing.domain.BillingInteractor
import unnamed.ChildLocationModel.Geo as ChildLocationUpdate
import unnamed.ChildLocationsProvider
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader as ChildPhotoLoader
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.LayoutDirectionUtils
import unnamed.LocalizationSettings
import unnamed.ModeRepositoryImpl
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.SpeedSignRenderer
import unnamed.WatchIntervalMode
import unnamed.dp
import unnamed.platform

internal class SelectorViewModel(
    private val childId: String,
    private val analyticsTracker: AnalyticsTracker,
    private val childrenInteractor: ChildrenInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val childLocationsProvider: ChildLocationsProvider,
    private val config: AppConfig,
    private val modeRepository: ModeRepositoryImpl,
    private val billingInteractor: BillingInteractor,
    localizationSettings: LocalizationSettings,
    context: Context,
) : ViewModel() {

    /**
     * Shared by every item builder, so each item uses the same photo loader and renderers.
     */
    private val childPhotoLoader = ChildPhotoLoader()
    private val avatarRenderer = AvatarRenderer(resourcesProvider)
    private val trackRenderer = BatteryPinIconFactory(resourcesProvider)
    private val speedProvider = SpeedSignRenderer(
        context = context,
        resourcesProvider = resourcesProvider,
        localizationSettings = localizationSettings
    )

    /**
     * All writes copy the current value and change only some fields, so a later emit keeps the
     * fields set by earlier ones.
     */
    private val mutableState = MutableStateFlow(SelectorState())
    val state = mutableState.asStateFlow()
    /**
     * One-shot navigation events. As a MutableSharedFlow with no replay, emit suspends until
     * collectors take the event.
     */
    private val mutableEffect = MutableSharedFlow<SelectorEvent>()
    val effect = mutableEffect.asSharedFlow()

    /**
     * Expected to be called once when the screen opens. All work, including the blocking photo and
     * location reads, runs on the IO dispatcher.
     */
    fun loadInitialState() {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing child ends the screen before any analytics or state change.
            val child = childrenInteractor.getChild(childId) ?: run {
                mutableEffect.emit(SelectorEvent.Close)
                return@launch
            }

            analyticsTracker.trackMap("open_function_battery_mode", mapOf("child_platform" to child.platform()))

            // Blocks this IO coroutine until the photo load finishes. The result may be null, and
            // every builder accepts a null photo.
            val photo = childPhotoLoader.loadPhotoBitmap(child).blockingGet().orNull()
            val title = if (child.isWatch()) {
                resourcesProvider.getString(R.string.geo_mode_selector_watch_title)
            } else {
                resourcesProvider.getString(R.string.geo_mode_selector_phone_title)
            }
            val savedMode = modeRepository.get(childId)

            // Emitted before the location read so the title and any stored selection show first.
            // Save is enabled only when a mode was already stored.
            mutableState.emit(
                state.value.copy(
                    title = title,
                    isSaveEnabled = savedMode != null,
                    mode = savedMode
                )
            )

            // If no location update exists, Close is emitted even though the title and mode have
            // already been published.
            val update = childLocationsProvider.get(childId).blockingGet() ?: run {
                mutableEffect.emit(SelectorEvent.Close)
                return@launch
            }

            // Watches get three items (normal, middle, battery) and phones get two (normal,
            // battery). List order is the display order.
            val items = if (child.isWatch()) {
                listOf(
                    buildNormalItem(child, update, photo),
                    buildMiddleItem(child, update, photo),
                    buildBatteryItem(child, update, photo)
                )
            } else {
                listOf(
                    buildNormalItem(child, update, photo),
                    buildBatteryItem(child, update, photo)
                )
            }
            mutableState.emit(state.value.copy(items = items))
        }
    }

    /**
     * Each wrapper binds one fixed mode. Unchecking is ignored in onCheckedChanged, so only a
     * check changes the selection.
     */
    fun onBatteryModeChecked(isChecked: Boolean) = onCheckedChanged(isChecked, WatchIntervalMode.BATTERY)
    fun onMiddleModeChecked(isChecked: Boolean) = onCheckedChanged(isChecked, WatchIntervalMode.MIDDLE)
    fun onNormalModeChecked(isChecked: Boolean) = onCheckedChanged(isChecked, WatchIntervalMode.NORMAL)

    /**
     * Does nothing until a mode is in state, either loaded from storage or picked by a check
     * callback.
     */
    fun onSaveClicked() {
        val mode = mutableState.value.mode ?: return
        saveMode(mode)
    }

    /**
     * Battery item: no track and no speed icon, only the avatar and battery pin on the first
     * bubble. Watches and phones get different title and text strings.
     */
    private fun buildBatteryItem(
        child: Child,
        childLocationUpdate: ChildLocationUpdate,
        childPhotoBitmap: Bitmap?
    ): SelectorState.Item {
        val avatarIcon = avatarRenderer.render(childPhotoBitmap, child, AvatarColor.BLUE)
        val batteryIcon = trackRenderer.getBatteryPin(childLocationUpdate.battery)
        val title = if (child.isWatch()) {
            resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_battery_title)
        } else {
            resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_battery_title)
        }
        val texts = if (child.isWatch()) {
            listOf(
                resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_battery_text_1),
                resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_battery_text_2),
                resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_battery_text_3)
            )
        } else {
            listOf(
                resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_battery_text_1),
                resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_battery_text_2),
                resourcesProvider.getString(
                    R.string.geo_mode_selector_phone_mode_battery_text_3,
                    "3-5"
                ),
            )
        }
        // Both images are null if the avatar renderer produced no bitmap. Each one is also null on
        // its own if composeBitmap cannot load a drawable.
        val bitmap = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_default,
                trackRes = null,
                bubbleRes = R.drawable.drawable_bubble_1,
                avatar = it,
                speedIcon = null,
                batteryIcon = batteryIcon.bitmap
            )
        }
        val bitmapSelected = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_selected,
                trackRes = null,
                bubbleRes = R.drawable.drawable_bubble_1,
                avatar = it,
                speedIcon = null,
                batteryIcon = batteryIcon.bitmap
            )
        }

        return SelectorState.Item(
            title = title,
            description = texts,
            defaultBitmap = bitmap,
            selectedBitmap = bitmapSelected,
            mode = WatchIntervalMode.BATTERY
        )
    }

    /**
     * Middle item, built only for watches: the same layers as the battery item plus track_1, and
     * still no speed icon.
     */
    private fun buildMiddleItem(
        child: Child,
        childLocationUpdate: ChildLocationUpdate,
        childPhotoBitmap: Bitmap?
    ): SelectorState.Item {
        val avatarIcon = avatarRenderer.render(childPhotoBitmap, child, AvatarColor.BLUE)
        val batteryIcon = trackRenderer.getBatteryPin(childLocationUpdate.battery)
        val title = resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_middle_title)
        val texts = listOf(
            resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_middle_text_1),
            resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_middle_text_2)
        )
        val bitmap = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_default,
                trackRes = R.drawable.drawable_track_1,
                bubbleRes = R.drawable.drawable_bubble_1,
                avatar = it,
                speedIcon = null,
                batteryIcon = batteryIcon.bitmap
            )
        }
        val bitmapSelected = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_selected,
                trackRes = R.drawable.drawable_track_1,
                bubbleRes = R.drawable.drawable_bubble_1,
                avatar = it,
                speedIcon = null,
                batteryIcon = batteryIcon.bitmap
            )
        }

        return SelectorState.Item(
            title = title,
            description = texts,
            defaultBitmap = bitmap,
            selectedBitmap = bitmapSelected,
            mode = WatchIntervalMode.MIDDLE
        )
    }

    /**
     * Normal item: the only item with a speed icon, and the one that uses bubble_2 instead of
     * bubble_1.
     */
    private fun buildNormalItem(
        child: Child,
        childLocationUpdate: ChildLocationUpdate,
        childPhotoBitmap: Bitmap?
    ): SelectorState.Item {
        val avatarIcon = avatarRenderer.render(childPhotoBitmap, child, AvatarColor.BLUE)
        // A speed of zero or below is replaced by the fixed value 5.6f, so the preview always has
        // a speed sign. For example, speed 0 gives 5.6f and speed 12 stays 12.
        val speedIcon = speedProvider.getSpeedIcon(
            (if (childLocationUpdate.speed > 0) childLocationUpdate.speed else 5.6f)
        )
        val batteryIcon = trackRenderer.getBatteryPin(childLocationUpdate.battery)
        // Watches draw track_2 and phones draw track_3.
        val trackResId = if (child.isWatch()) R.drawable.drawable_track_2 else R.drawable.drawable_track_3
        val title = if (child.isWatch()) {
            resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_normal_title)
        } else {
            resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_normal_title)
        }
        val texts = if (child.isWatch()) {
            listOf(
                resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_normal_text_1),
                resourcesProvider.getString(R.string.geo_mode_selector_watch_mode_normal_text_2)
            )
        } else {
            listOf(
                resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_normal_text_1),
                resourcesProvider.getString(R.string.geo_mode_selector_phone_mode_normal_text_2),
                resourcesProvider.getString(
                    R.string.geo_mode_selector_phone_mode_normal_text_3,
                    if (child.isAndroid()) "7" else "7-14"
                ),
            )
        }
        val bitmap = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_default,
                trackRes = trackResId,
                bubbleRes = R.drawable.drawable_bubble_2,
                avatar = it,
                speedIcon = speedIcon.bitmap,
                batteryIcon = batteryIcon.bitmap
            )
        }
        val bitmapSelected = avatarIcon.bitmap?.let {
            composeBitmap(
                bgRes = R.drawable.drawable_background_selected,
                trackRes = trackResId,
                bubbleRes = R.drawable.drawable_bubble_2,
                avatar = it,
                speedIcon = speedIcon.bitmap,
                batteryIcon = batteryIcon.bitmap
            )
        }

        return SelectorState.Item(
            title = title,
            description = texts,
            defaultBitmap = bitmap,
            selectedBitmap = bitmapSelected,
            mode = WatchIntervalMode.NORMAL
        )
    }

    /**
     * Runs getChild on the caller's thread, unlike the IO-bound paths. If the child is missing,
     * the check is dropped without analytics or a state change.
     */
    private fun onCheckedChanged(isChecked: Boolean, mode: WatchIntervalMode) {
        if (!isChecked) return
        val child = childrenInteractor.getChild(childId) ?: return

        analyticsTracker.trackMap("set_battery_mode", mapOf(
                "mode" to mode.label,
                "child_platform" to child.platform()
            ))

        // Replaces any earlier choice and enables Save, even when the same mode is picked again.
        viewModelScope.launch {
            mutableState.emit(state.value.copy(mode = mode, isSaveEnabled = true))
        }
    }

    /**
     * The stored mode is read before setMode overwrites it, so previous_mode and initial_change
     * describe the value before this save.
     */
    private fun saveMode(mode: WatchIntervalMode) {
        viewModelScope.launch(Dispatchers.IO) {
            val child = childrenInteractor.getChild(childId)
            // If the child cannot be found, nothing is tracked or stored, but CloseWithResult is
            // still emitted with the chosen mode.
            if (child != null) {
                val savedMode = modeRepository.get(childId)
                analyticsTracker.trackMap("save_battery_mode", mapOf(
                        "initial_change" to (savedMode == null),
                        "mode" to mode.label,
                        "previous_mode" to (savedMode?.label ?: "none"),
                        "child_platform" to child.platform()
                    ))
                modeRepository.setMode(childId, mode)
            }
            mutableEffect.emit(SelectorEvent.CloseWithResult(mode))
        }
    }

    /**
     * Builds one preview image the size of the background drawable. It returns null if the
     * background, accuracy, bubble or a requested track drawable cannot be loaded. The speed and
     * battery icons are optional.
     */
    private fun composeBitmap(
        @DrawableRes bgRes: Int,
        @DrawableRes trackRes: Int?,
        @DrawableRes bubbleRes: Int,
        avatar: Bitmap,
        speedIcon: Bitmap?,
        batteryIcon: Bitmap?
    ): Bitmap? {
        val isRtl = LayoutDirectionUtils.isRtl()

        // The background is converted at its own size, and every later layer is sized to match it,
        // so all layers line up at the origin.
        val bg = resourcesProvider.getDrawable(bgRes)?.let { drawable ->
            drawable.toBitmap()
        } ?: return null

        val accuracy = resourcesProvider.getDrawable(R.drawable.drawable_accuracy)?.let {
            it.toBitmap(bg.width, bg.height)
        } ?: return null

        // The return inside this let exits composeBitmap, so a track that was requested but is
        // missing fails the whole image. A null trackRes just skips the layer.
        val track = trackRes?.let {
            resourcesProvider.getDrawable(it)?.let { drawable ->
                drawable.toBitmap(bg.width, bg.height)
            } ?: return null
        }

        val bubble = resourcesProvider.getDrawable(bubbleRes)?.let { drawable ->
            drawable.toBitmap(bg.width, bg.height)
        } ?: return null

        // All three icons are scaled by the same companion factor, and filtering is off.
        val avatar2 = Bitmap.createScaledBitmap(
            avatar,
            (avatar.width * scale).toInt(),
            (avatar.height * scale).toInt(),
            false
        )
        val battery2 = batteryIcon?.let {
            Bitmap.createScaledBitmap(
                batteryIcon,
                (it.width * scale).toInt(),
                (it.height * scale).toInt(),
                false
            )
        }
        val speed2 = speedIcon?.let {
            Bitmap.createScaledBitmap(
                speedIcon,
                (it.width * scale).toInt(),
                (it.height * scale).toInt(),
                false
            )
        }

        // Layers are drawn in order (background, accuracy, track, bubble, avatar, speed, battery),
        // and each one covers the ones before it.
        val resultBitmap = Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(bg, 0f, 0f, null)
        canvas.drawBitmap(accuracy, 0f, 0f, null)
        if (track != null) {
            canvas.drawBitmap(track, 0f, 0f, null)
        }

        // In RTL layouts the bubble is mirrored horizontally
        if (isRtl) {
            // The flip pivots on the bubble's center, so the mirrored bitmap keeps its size and is
            // still drawn at the origin.
            val matrix = Matrix().apply { postScale(-1f, 1f, bubble.width / 2f, bubble.height / 2f) }
            val mirrored = Bitmap.createBitmap(bubble, 0, 0, bubble.width, bubble.height, matrix, true)
            canvas.drawBitmap(mirrored, 0f, 0f, null)
        } else {
            canvas.drawBitmap(bubble, 0f, 0f, null)
        }

        // The avatar is centered horizontally with its bottom edge on the vertical center line.
        // For example, a 200x200 background and a 50x50 avatar put its top-left corner at (75,
        // 50).
        canvas.drawBitmap(
            avatar2,
            (bg.width / 2f) - (avatar2.width / 2),
            (bg.height / 2f) - (avatar2.height),
            null
        )

        // In LTR the icon's left edge sits speedOffsetX right of center. In RTL its right edge
        // sits the same distance left of center, so the position is mirrored. Its bottom edge sits
        // speedOffsetY above center.
        speed2?.let {
            canvas.drawBitmap(
                it,
                bg.width / 2f + (if (isRtl) -speedOffsetX - it.width else speedOffsetX),
                bg.height / 2f - speedOffsetY - it.height,
                null
            )
        }

        // Placed the same way as the speed icon but with the battery offsets, so it sits nearer
        // the center and lower down.
        battery2?.let {
            canvas.drawBitmap(
                it,
                bg.width / 2f + (if (isRtl) -batteryOffsetX - it.width else batteryOffsetX),
                bg.height / 2f - batteryOffsetY - it.height,
                null
            )
        }

        return resultBitmap
    }

    companion object {
        // Avatar, speed and battery icons are scaled by a constant factor before being drawn on the bubble
        private val iconSize = dp(25)
        /**
         * Because the offsets below are multiplied by the same scale as the icons, the icons keep
         * their relative positions when the scale changes.
         */
        private val scale = iconSize / AvatarRenderer.density()
        private val batteryOffsetX = dp(6) * scale
        private val batteryOffsetY = dp(8) * scale
        private val speedOffsetX = dp(11) * scale
        private val speedOffsetY = dp(39) * scale
    }
}
