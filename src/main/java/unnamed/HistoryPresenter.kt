/*
 * Drives a child's location-history screen. It loads one day's track from the history repository
 * on an IO thread, shows that track on the view, and turns the resulting map state into a map
 * object made of bitmaps drawn on a Canvas. Opening yesterday, the date picker, or a period older
 * than a day goes through runIfAccessAllowed, which either runs the action or opens the paywall.
 * The fields selectedDate and isSelectedDateFailed decide whether a day is loaded again, and two
 * bitmap caches plus one shared Paint serve the marker drawing. attach refreshes the view and
 * renders the child's photo marker into childPhoto, which onDataLoaded places on the map; playback
 * state changes only toggle view controls.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.format.DateUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArgs
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArguments
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.PathType
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.history.HistoryRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.trash.MovementType
import org.nordatra.strings.R
import org.nordatra.support.api.SupportScreenName
import timber.log.Timber

class HistoryPresenter(
    private val arguments: HistoryArguments,
    private val toastManager: ToastManager,
    private val userProvider: UserProvider,
    private val childUtils: ChildrenUtils,
    private val historyRepository: HistoryRepository,
    dependency: BasePresenterDependency,
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val preferences: Preferences,
) : BasePresenter<HistoryView>(dependency) {
    /**
     * Timestamp in milliseconds of the last day passed to loadDay; 0 until the first load. loadDay
     * compares it by exact value, so two calls to onToday at different moments count as different
     * days.
     */
    private var selectedDate = 0L
    // Set when the load of selectedDate failed, so picking that day again retries.
    private var isSelectedDateFailed = false
    /**
     * The first and last points of the route last sent to showLocations, kept so that updateRoute
     * can skip redrawing an unchanged route.
     */
    private var firstLocation: GeoPoint? = null
    private var lastLocation: GeoPoint? = null
    /**
     * Child pin bitmap rendered in the background by attach; it stays null until that work
     * finishes, and onDataLoaded uses whatever value it holds at that moment.
     */
    private var childPhoto: Bitmap? = null
    /**
     * Latest-point bitmaps keyed by movement type, filled by buildLatestMarker so each type is
     * drawn once per presenter.
     */
    private val movementIconCache = mutableMapOf<MovementType, Bitmap>()
    /**
     * Reference-marker bitmaps keyed by the final ARGB color, which already includes the fade
     * alpha, so each color and alpha pair is drawn once.
     */
    private val circleMarkerCache = mutableMapOf<Int, Bitmap>()
    /**
     * Shared by drawMarker and drawBaseCircle; each of them sets the color before every circle it
     * draws.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fades reference markers by their distance from the end of the list. The last one is fully
     * opaque, and earlier ones go from 0.9 down to 0.5, then hold at 0.4. For example, with size
     * 5, idx 0 gives total 5 and alpha 0.6, while idx 4 gives total 1 and alpha 1.
     */
    private fun calcAlphaForIndex(idx: Int, size: Int): Float {
        val total = size - idx
        return when {
            total < 2 -> 1f
            total < 7 -> ((11 - total) * 0.1f).toFloat()
            else -> 0.4f
        }
    }

    /**
     * Needs at least two points to form a route. It sends the list to the view only when the first
     * or last point differs (by ==) from the route last shown.
     */
    private fun updateRoute(locations: List<GeoPoint>) {
        if (locations.size < 2) return
        val first = locations.first()
        val last = locations.last()
        if (firstLocation == first && lastLocation == last) return
        firstLocation = first
        lastLocation = last
        view?.showLocations(locations)
    }

    /**
     * Returns false without running anything or showing the paywall when there is no user.
     * Otherwise the action runs if the app is bought or the child's watch is licensed; if not, the
     * paywall opens. The return value tells the caller whether the action ran.
     */
    private fun runIfAccessAllowed(operation: () -> Unit): Boolean {
        userProvider.get() ?: return false
        val hasSubscription = billingInteractor.get().isAppBought()
        // A child whose watch has its own license is paid for.
        val childUsed = childUtils.childWatchHasLicense(arguments.childId)
        val allowed = hasSubscription || childUsed
        if (allowed) {
            operation()
        } else {
            openHistoryPaywall()
        }
        return allowed
    }

    /**
     * Clears the seconds, minutes and the Calendar.HOUR field of the given date in the default
     * time zone; milliseconds are left as they are.
     */
    private fun truncateToHour(date: Date): Long {
        val calendar = Calendar.getInstance().apply {
            time = date
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR, 0)
        }
        return calendar.timeInMillis
    }

    private fun toMovementType(activityType: PathType): MovementType {
        return when (activityType) {
            PathType.WALK -> MovementType.WALK
            PathType.BICYCLE -> MovementType.BICYCLE
            PathType.VEHICLE -> MovementType.VEHICLE
            PathType.UNKNOWN -> MovementType.UNKNOWN
        }
    }

    /**
     * Scales the color's own alpha rather than replacing it. For example, alpha 255 with factor
     * 0.6 gives 153, while the RGB values stay the same.
     */
    private fun argbWithAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            (Color.alpha(color) * alpha).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Builds a label only for reference points. A tsStart of 0 means a single time (tsEnd);
     * otherwise the label shows a "start - end" range.
     */
    private fun createDateLabel(curPosition: HistoryElement): Bitmap? {
        if (!curPosition.isReferencePoint) return null
        val dateStr = if (curPosition.tsStart == 0L) {
            DateUtils.formatDateTime(context, curPosition.tsEnd, DateUtils.FORMAT_SHOW_TIME)
        } else {
            String.format(
                "%s - %s",
                DateUtils.formatDateTime(context, curPosition.tsStart, DateUtils.FORMAT_SHOW_TIME),
                DateUtils.formatDateTime(context, curPosition.tsEnd, DateUtils.FORMAT_SHOW_TIME)
            )
        }
        val balloonWidth = HistoryChildBalloonRes.childBalloonWidth
        val horizontalPadding = ChildPinMarker.createBalloon(dateStr)
        // The label is never narrower than the child balloon, even when the rendered text bitmap
        // is smaller.
        val dateLabelWidth = horizontalPadding.width.coerceAtLeast(balloonWidth)
        val dateLabelHeight = HistoryChildBalloonRes.childTimeBalloonHeight
        val labelBitmap = Bitmap.createBitmap(
            dateLabelWidth,
            dateLabelHeight,
            Bitmap.Config.ARGB_8888
        )
        Canvas(labelBitmap).apply {
            if (dateStr.isNotEmpty()) {
                // The text bitmap is drawn 24 px below the top of the label bitmap; the label
                // height comes from childTimeBalloonHeight.
                drawBitmap(horizontalPadding, 0f, 24f, null)
            }
        }
        return labelBitmap
    }

    /**
     * Returns null when there are no map elements. Otherwise it marks the last element with a
     * plain two-ring circle in the color of its movement type, drawing that circle once per type
     * and reusing it from movementIconCache afterwards.
     */
    private fun buildLatestMarker(data: MapHistoryState): Pair<GeoPoint, Bitmap>? {
        if (data.historyElementsForMap.isEmpty()) return null
        val last = data.historyElementsForMap.last()
        val movementType = toMovementType(last.type)
        val lastBitmap = if (movementIconCache.containsKey(movementType)) {
            movementIconCache[movementType]!!
        } else {
            val color = context.getColor(last.type.colorRes)
            val bmp = Bitmap.createBitmap(
                HistoryChildBalloonRes.trackPointSize,
                HistoryChildBalloonRes.trackPointSize,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmp)
            drawBaseCircle(color, canvas)
            movementIconCache[movementType] = bmp
            bmp
        }
        return last.location to lastBitmap
    }

    /**
     * Turns each element into a track point that keeps its location, its reference flag and the
     * color resource of its type.
     */
    private fun toHistoryItems(historyElementsForMap: List<HistoryElement>): List<TrackMapObject.TrackPoint> {
        return historyElementsForMap.map {
            TrackMapObject.TrackPoint(it.location, it.isReferencePoint, it.type.colorRes)
        }
    }

    /**
     * Produces one marker per reference point, in list order, each faded by calcAlphaForIndex.
     * Non-reference elements get no marker here; they appear only as track points.
     */
    private fun buildMarkers(historyElementsForMap: List<HistoryElement>): List<Pair<GeoPoint, Bitmap>> {
        return historyElementsForMap.filter { it.isReferencePoint }
            .mapIndexed { idx, pointData ->
                val totalItems = historyElementsForMap.filter { it.isReferencePoint }.size
                val alpha = calcAlphaForIndex(idx, totalItems)
                val movementType = toMovementType(pointData.type)
                val color = context.getColor(pointData.type.colorRes)
                val finalColor = argbWithAlpha(color, alpha)
                val bitmap = if (circleMarkerCache.containsKey(finalColor)) {
                    circleMarkerCache[finalColor]!!
                } else {
                    Bitmap.createBitmap(
                        HistoryChildBalloonRes.currentPointSize,
                        HistoryChildBalloonRes.currentPointSize,
                        Bitmap.Config.ARGB_8888
                    ).also { bmp ->
                        Canvas(bmp).run {
                            // Saves and restores the canvas state around drawMarker, so that
                            // drawing state set during the call does not carry over.
                            this.save()
                            drawMarker(finalColor, this, alpha, movementType)
                            this.restore()
                        }
                        circleMarkerCache[finalColor] = bmp
                    }
                }
                pointData.location to bitmap
            }
    }

    /**
     * The view's map and player are cleared before the request, so a failed load leaves them
     * empty. The request is registered with disposeOnCleared, which ties its lifetime to the
     * presenter.
     */
    private fun loadDay(date: Long) {
        // Selecting the same day again does nothing unless its load failed, so the map and player
        // are not cleared for a loaded day.
        if (date == selectedDate && !isSelectedDateFailed) return
        selectedDate = date
        isSelectedDateFailed = false
        view?.clearMap()
        view?.stopPlayback()
        // The repository receives the day as a string from ServerDateFormatter, not as
        // milliseconds.
        val dateString = ServerDateFormatter.format(date)
        view?.setLoaderVisible(true)
        val ownerId = arguments.childId
        disposeOnCleared(
            historyRepository
                .getChildHistory(ownerId, dateString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ locations ->
                    view?.setLoaderVisible(false)
                    // A non-empty result is handed to the view starting at index 0, with 0L and
                    // the last location's timestamp as the remaining arguments. The location
                    // marker is placed on the first location.
                    if (locations.any()) {
                        view?.showHistoryElements(locations, 0, 0L, locations.last().timestamp)
                        view?.showLocationMarker(locations.first())
                    } else {
                        // When the day is empty the view shows the empty-history state, which a
                        // delayed Completable then turns off three seconds later.
                        view?.showEmptyHistory(true)
                        // Hide the empty-history hint again after a short delay
                        disposeOnCleared(
                            Completable.complete()
                                .delay(3L, TimeUnit.SECONDS)
                                .observeOn(LocalSchedulers.mainThread())
                                .doOnComplete { view?.showEmptyHistory(false) }
                                .subscribe()
                        )
                    }
                }, { error ->
                    Timber.e(error)
                    // A failed DNS lookup shows the network error text; any other error shows the
                    // common error text.
                    val messageRes = if (error is UnknownHostException) {
                        R.string.app_error_network
                    } else {
                        R.string.app_error_common
                    }
                    val message = context.getString(messageRes)
                    toastManager.showToast(message)
                    // Marking the day as failed lets loadDay run again for the same date, so the
                    // user can retry.
                    isSelectedDateFailed = true
                    view?.stopPlayback()
                    view?.setLoaderVisible(false)
                })
        )
    }

    /**
     * Draws an outer circle in finalColor, an inner circle in textColor faded by the same alpha,
     * and the movement-type icon inset by pointPadding and tinted with finalColor. For example, a
     * size of 40 with a padding of 4 gives radius 20, inner radius 16 and icon bounds from 4 to
     * 36.
     */
    private fun drawMarker(finalColor: Int, canvas: Canvas, alpha: Float, movementType: MovementType) {
        val pointDrawable = HistoryChildBalloonRes.getAvatarForType(movementType)
        paint.color = finalColor
        val radius = HistoryChildBalloonRes.currentPointSize / 2f
        val smallRadius = radius - HistoryChildBalloonRes.pointPadding
        canvas.drawCircle(radius, radius, radius, paint)
        paint.color = argbWithAlpha(HistoryChildBalloonRes.textColor, alpha)
        canvas.drawCircle(
            radius,
            radius,
            smallRadius,
            paint
        )
        // The icon is skipped when getAvatarForType returns null, which leaves just the two rings.
        pointDrawable?.run {
            setBounds(
                HistoryChildBalloonRes.pointPadding,
                HistoryChildBalloonRes.pointPadding,
                HistoryChildBalloonRes.currentPointSize - HistoryChildBalloonRes.pointPadding,
                HistoryChildBalloonRes.currentPointSize - HistoryChildBalloonRes.pointPadding
            )
            setTint(finalColor)
            draw(canvas)
        }
    }

    /**
     * Same two-ring shape as drawMarker, but sized by trackPointSize, with an opaque inner ring
     * and no icon.
     */
    private fun drawBaseCircle(color: Int, canvas: Canvas) {
        paint.color = color
        val radius = HistoryChildBalloonRes.trackPointSize / 2f
        val smallRadius = radius - HistoryChildBalloonRes.pointPadding
        canvas.drawCircle(radius, radius, radius, paint)
        paint.color = HistoryChildBalloonRes.textColor
        canvas.drawCircle(radius, radius, smallRadius, paint)
    }

    fun goBack() {
        navigator?.goBack()
    }

    fun openBonus() {
        // Opens screen 8 with a "function_bonus" referrer; openHistoryPaywall opens the same
        // screen with a "history" referrer.
        val sp = ReferrerEvent(arguments.childId, "FUNC_HISTORY", "function_bonus")
        navigator?.showScreen(8, sp)
    }

    fun onRefresh() {
        view?.refresh()
    }

    /**
     * The date picker opens on the currently selected day only if access is allowed. The returned
     * Boolean tells the caller whether it opened.
     */
    fun onPremiumFeatureClick(): Boolean {
        return runIfAccessAllowed {
            navigator?.showDialog(
                1,
                DatePickerDialogArgs(DatePickerDialogArguments(selectedDate))
            )
        }
    }

    fun onChildHistoryRequested(locale: String) {
        val v = view ?: return
        val childId = childUtils.getSelectedChildId()
        v.openScreen(childId, SupportScreenName.HISTORY)
    }

    /**
     * Loading today never goes through the access check, so this always returns true.
     */
    fun onToday(): Boolean {
        loadDay(Date().time)
        return true
    }

    fun onYesterday(): Boolean {
        return runIfAccessAllowed {
            // One day is 86,400,000 ms, subtracted from the current moment.
            val dayMillis = 24 * 60 * 60 * 1000L
            loadDay(Date().time - dayMillis)
        }
    }

    fun onDateSelected(date: Date) {
        loadDay(date.time)
    }

    fun hideProgress() {
        view?.setLoaderVisible(false)
    }

    /**
     * Compares the start date from the screen arguments with now after both are passed through
     * truncateToHour. A gap of at most one day loads arguments.date directly without any access
     * check. An older start date must pass runIfAccessAllowed, and RetryHistoryLoad then loads the
     * truncated start time.
     */
    fun onPeriodChanged() {
        val v = view ?: return
        val currentHour = truncateToHour(Date())
        val startDateHour = truncateToHour(arguments.date)
        val dayMillis = 24 * 60 * 60 * 1000L
        val isPrevDay = currentHour - startDateHour <= dayMillis
        if (isPrevDay) {
            loadDay(arguments.date.time)
        } else {
            runIfAccessAllowed(RetryHistoryLoad(v, this, startDateHour))
        }
    }

    fun openHistoryPaywall() {
        val sp = ReferrerEvent(arguments.childId, "FUNC_HISTORY", "history")
        navigator?.showScreen(8, sp)
    }

    /**
     * Translates each playback state into the visibility of the play button and playback controls
     * and into whether controls and navigation are enabled. Countdown and TickEvent leave the view
     * unchanged.
     */
    fun onStateChanged(state: PlaybackState) {
        when (state) {
            is PlaybackState.Idle -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(false)
                view?.setNavigationEnabled(false)
            }

            is PlaybackState.Playing -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(true)
                view?.setNavigationEnabled(true)
            }

            is PlaybackState.Running -> {
                view?.hidePlaybackControls()
                view?.setNavigationEnabled(true)
                view?.setControlsEnabled(true)
            }

            is PlaybackState.Forward -> {
                view?.hidePlaybackControls()
                view?.setNavigationEnabled(true)
                view?.setControlsEnabled(true)
            }

            is PlaybackState.Finished -> {
                view?.hidePlaybackControls()
                view?.setControlsEnabled(false)
                view?.setNavigationEnabled(false)
            }

            is PlaybackState.Ready -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(true)
                view?.setNavigationEnabled(true)
            }

            is PlaybackState.Rewinding -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(true)
                view?.setNavigationEnabled(true)
            }

            is PlaybackState.Starting -> {
                view?.hidePlayButton()
            }

            is PlaybackState.Ending -> {
                view?.hidePlayButton()
            }

            is PlaybackState.Stopped -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(true)
                view?.setNavigationEnabled(false)
            }

            is PlaybackState.Paused -> {
                view?.hidePlayButton()
                view?.setControlsEnabled(false)
                view?.setNavigationEnabled(true)
            }

            PlaybackState.Countdown -> {}
            is PlaybackState.TickEvent -> {}
        }
    }

    /**
     * Combines the child's photo, a time label for the last element, faded reference markers, the
     * latest-point marker and all track points into one map object with id "history". The route is
     * then updated from data.points, which are kept separate from historyElementsForMap.
     */
    fun onDataLoaded(data: MapHistoryState) {
        val pa = TrackMapObject(
            id = "history",
            location = data.lastHistoryElement.location,
            icon = childPhoto,
            timePoint = createDateLabel(data.lastHistoryElement),
            markers = buildMarkers(data.historyElementsForMap),
            lastMarker = buildLatestMarker(data),
            trackPoints = toHistoryItems(data.historyElementsForMap)
        )
        view?.addMapObject(pa)
        updateRoute(data.points.map { it.location })
    }

    /**
     * The child's photo is loaded with a blocking call inside fromAction on the IO scheduler. When
     * no child matches the id, an empty Child() is used instead, and an empty photo string gives a
     * marker with no photo bitmap. Errors are only logged.
     */
    override fun attach(view: HistoryView) {
        super.attach(view)
        view.refresh()
        disposeOnCleared(Completable.fromAction {
            val child = childrenInteractor.getChildById(arguments.childId) ?: Child()
            val bitmap = if (child.photo.isEmpty()) {
                null
            } else {
                ChildPinPhotoLoader().loadPhotoBitmap(child).blockingGet().orNull()
            }
            val marker = ChildPinMarker(child)
            childPhoto = marker.createMarker(bitmap)
        }.subscribeOn(Schedulers.io()).subscribe({}, { Timber.e(it) }))
    }

    /** The function bonus banner was closed: it stays closed from now on. */
    fun onBonusBannerClosed() {
        preferences.setFunctionBonusShown()
        view?.hideBanner()
    }

    /**
     * A callable passed to runIfAccessAllowed. When invoked it switches the view to the events tab
     * and then loads the given start time through the presenter.
     */
    private class RetryHistoryLoad(
        private val view: HistoryView, private val presenter: HistoryPresenter, private val startDate: Long
    ) : () -> Unit {
        override fun invoke() {
            view.selectEventsTab()
            presenter.loadDay(startDate)
        }
    }

    companion object
}
