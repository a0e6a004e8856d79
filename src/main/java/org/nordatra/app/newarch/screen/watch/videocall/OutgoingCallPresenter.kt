/*
 * Runs an outgoing video call from the parent to the child's watch. On creation it fetches a call
 * token, initialises WatchVideoCallManager, registers the call on the server and joins a room
 * named from the child's device and the user. Manager callbacks move the call forward: joining the
 * room starts a looping ringback tone and a no-answer timeout, and the child joining stops both
 * and starts an elapsed-time counter. Cancel, back, stop, a remote cancel and a dropped call all
 * end in exitFromRoomAndScreen, which leaves the room, cancels on the server and then calls exit.
 * The notAnswer, isCallDropped and hasError flags pick the analytics event, toast and dialog in
 * exit, and isQuit stops late async results from carrying on.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.SurfaceView
import io.reactivex.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.support.Support
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.base.navigation.INavigator
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

internal class OutgoingCallPresenter(
    dependency: BasePresenterDependency,
    private val videoCallManager: WatchVideoCallManager,
    private val watchRepository: WatchRepository,
    private val userManager: UserManager,
    private val toastManager: ToastManager,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<OutgoingCallContract.View>(dependency), OutgoingCallContract.Presenter {

    /**
     * Cleared after goBack, so exit pops the screen at most once, even if it runs twice.
     */
    private var savedNavigator: INavigator? = dependency.navigator
    private var notAnswer = false
    private var wasCanceled = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires TIME_TO_WAIT_CALL_MS after the room is joined unless the child joins first. It sets
     * notAnswer before cancelling so that exit shows the not-answered dialog.
     */
    private val notAnswerRunnable = Runnable {
        notAnswer = true
        onCancel()
    }
    /**
     * A fallback posted by exitFromRoomAndScreen. It closes the screen even if the room-quit or
     * server-cancel callbacks never return.
     */
    private val autoExitRunnable = Runnable {
        exit()
    }

    /**
     * The flags read by exit. notAnswer is checked first, then isCallDropped, then hasError.
     */
    private var isCallDropped = false
    private var isQuit = false
    private var hasError = false

    /**
     * Reused by the timer, which overwrites its hour, minute and second on every tick.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Released when the child joins, on error and in onCleared. Nothing restarts it after release.
     */
    private val mediaPlayer = MediaPlayer.create(context, R.raw.ringback_tone)

    init {
        // The callback is registered before the token request starts, so manager events during
        // setup reach this presenter.
        videoCallManager.callback = object : WatchVideoCallManager.Callback {
            override fun onRoomJoined() {
                // The no-answer countdown begins only once the room is joined, not when the screen
                // opens.
                handler.postDelayed(notAnswerRunnable, TIME_TO_WAIT_CALL_MS)
                playSoundEffect()
            }

            override fun onUserJoined(userId: String) {
                // The child answered: cancel the timeout, stop the ringback and start the
                // elapsed-time display.
                handler.removeCallbacks(notAnswerRunnable)
                mediaPlayer.release()
                runTimer()
            }

            override fun onLocalVideoReady(surfaceView: SurfaceView, isMuted: Boolean) {
                view?.onLocalVideoReady(videoView = surfaceView)
                view?.showLocalVideo(!isMuted)
            }

            override fun onRemoteVideoReady(surfaceView: SurfaceView, userId: String, userName: String, isOpenCamera: Boolean) {
                addWatchVideoView(videoView = surfaceView, userId = userId, userName = userName, isOpenCamera = isOpenCamera)
            }

            override fun onVideoCallCanceled(childId: String) {
                // Skipped once exit has run, so a late remote cancel does not repeat cleanup.
                if (!isQuit) {
                    exitFromRoomAndScreen()
                }
            }

            override fun onCallDropped(childId: String) {
                // Set before exiting so that exit reports a dropped call rather than a normal
                // completion.
                isCallDropped = true
                if (!isQuit) {
                    exitFromRoomAndScreen()
                }
            }

            override fun onError(error: ErrorCall) {
                Timber.e("Internal error from ongoing video call library")
                handleError(error = error)
            }
        }

        makeTokenRequest(callback = {
            init(token = it)
        })
    }

    override fun attach(view: OutgoingCallContract.View) {
        super.attach(view)

        // Uses the child's name if set, otherwise a boy or girl placeholder string.
        val titleText = if (childrenUtils.getSelectedChild().hasName()) {
            childrenUtils.getSelectedChild().name
        } else {
            val descriptionTextRes = if (childrenUtils.getSelectedChild().isBoy()) {
                R.string.set_child_name_boy
            } else {
                R.string.set_child_name_girl
            }
            context.getString(descriptionTextRes)
        }
        view.updateTitle(title = titleText)

        // Overwritten by runTimer with the elapsed time once the child joins.
        val descriptionText = context.getString(R.string.watch_video_call_title)
        view.updateDescription(description = descriptionText)
    }

    override fun onCleared() {
        super.onCleared()
        // Both pending runnables are removed so neither calls exit on a cleared presenter.
        videoCallManager.close()
        handler.removeCallbacks(notAnswerRunnable)
        handler.removeCallbacks(autoExitRunnable)
        mediaPlayer.release()
    }

    private fun makeTokenRequest(callback: ((String) -> Unit)) {
        // Throws if the selected child has no id.
        val childId = childrenUtils.getSelectedChild().childId!!
        val disposable = watchRepository.getVideoCallToken(childId = childId)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                callback(it)
            }, {
                Timber.e(it, "Failed to request token")
                // A token failure takes the same error path as a failed call start,
                // ErrorCall.INIT.
                handleError(error = ErrorCall.INIT)
            })
        disposeOnCleared(disposable)
    }

    fun init(token: String) {
        videoCallManager.init(token = token) {
            // Manager initialisation completes asynchronously, so the user may already have left.
            if (!isQuit) {
                startVideoCall()
            }
        }
    }

    private fun startVideoCall() {
        val childId = childrenUtils.getSelectedChild().childId!!
        val roomNumber = getRoomNumber()

        val disposable = watchRepository.startVideoCall(childId = childId, roomNumber = roomNumber)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                // The server accepted the call, but the user may have left while the request was
                // in flight.
                if (!isQuit) {
                    // Join to room only if call isn't canceled and view isn't closed
                    videoCallManager.joinRoom(roomId = roomNumber)
                }
            }, {
                Timber.e(it, "Failed to start video call")
                handleError(error = ErrorCall.INIT)
            })
        disposeOnCleared(disposable)
    }

    private fun playSoundEffect() {
        mediaPlayer.apply {
            // Looping keeps the ringback going until the child joins, an error occurs or the
            // presenter is cleared.
            isLooping = true
            start()
        }
    }

    private fun handleError(error: ErrorCall) {
        Timber.e("Error in video call : ${error.name}")

        // Stops the timeout and the tone so that neither notAnswerRunnable nor the ringback
        // outlives the error.
        hasError = true
        handler.removeCallbacks(notAnswerRunnable)
        mediaPlayer.release()

        analytics.track(AnalyticsEvent.Map(action = "video_call_error", additionalData = mapOf("event" to error.eventName)))
        // Leave the room first if joined, then cancel on the server, then show the dialog. The
        // dialog's buttons lead to exit.
        if (videoCallManager.isJoinedToRoom()) {
            videoCallManager.quitFromRoom(roomId = getRoomNumber()) {
                quitFromServer {
                    view?.showErrorDialog() // Show error dialog
                }
            }
        } else {
            quitFromServer {
                view?.showErrorDialog() // Show error dialog
            }
        }
    }

    private fun getRoomNumber(): String {
        // For example, deviceId "d1" and user id "42" give room "d1_42". The same value is used to
        // join and to quit.
        val userId = userManager.user?.id ?: ""
        return "${childrenUtils.getSelectedChild().deviceId}_$userId"
    }

    private fun addWatchVideoView(videoView: SurfaceView, userId: String, userName: String, isOpenCamera: Boolean) {
        // Only the view is passed on. The user id, name and camera flag are not used here.
        view?.onUserVideoReady(videoView = videoView)
        view?.showUserVideo(true)
        view?.swapVideo()
    }

    override fun onMuteMicrophone(mute: Boolean) {
        videoCallManager.muteMicrophone(mute = mute)
    }

    override fun onMuteVideo(mute: Boolean) {
        videoCallManager.muteVideo(mute = mute)
        // Hides the local preview while outgoing video is muted.
        view?.showLocalVideo(show = !mute)
    }

    override fun onMuteSpeakerPhone(mute: Boolean) {
        videoCallManager.muteSpeakerPhone(mute = mute)
    }

    override fun onSwitchCamera() {
        videoCallManager.switchCamera()
    }

    override fun onCancel() {
        exitFromRoomAndScreen()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen ends the call as well.
        exitFromRoomAndScreen()
    }

    private fun exitFromRoomAndScreen() {
        // Cancel, back, stop and manager callbacks can each reach this method, so cleanup runs
        // only once.
        if (wasCanceled) {
            // Already done all clean up
            return
        }
        wasCanceled = true
        if (videoCallManager.isJoinedToRoom()) {
            videoCallManager.quitFromRoom(roomId = getRoomNumber()) {
                quitFromServer {
                    exit()
                }
            }
        } else {
            quitFromServer {
                exit()
            }
        }
        // Posted after the async quit starts. If exit runs first, it removes this runnable.
        handler.postDelayed(autoExitRunnable, AUTO_EXIT_ACTIVITY_DELAY_MS)
    }

    override fun onBackPressed(): Boolean {
        onCancel()
        // The back press is consumed here, and navigation happens later in exit.
        return true
    }

    override fun onErrorDialogClickOk() {
        exit()
    }

    override fun onErrorDialogClickHelp() {
        exit()
        Support.openIntercomChat(null, "watch_videocall_error")
    }

    private fun exit() {
        // Prevents the fallback from calling exit a second time.
        handler.removeCallbacks(autoExitRunnable)
        // Makes pending init, start and cancel callbacks skip joining or exiting again.
        isQuit = true
        // notAnswer takes priority over a drop. hasError counts only when neither is set.
        // Otherwise the call is a normal completion with the end toast.
        if (notAnswer || isCallDropped) {
            when {
                notAnswer -> analytics.track(AnalyticsEvent.Empty(action = "video_call_not_managed_to_call"))
                else -> analytics.track(AnalyticsEvent.Empty(action = "video_call_completed_by_child"))
            }

            toastManager.showToast(textResId = R.string.watch_video_call_info_call_dismiss)

            when {
                notAnswer -> view?.showNotAnswerDialog()
                else -> view?.showDropCallDialog()
            }
        } else if (hasError) {
            analytics.track(AnalyticsEvent.Empty(action = "video_call_error"))
        } else {
            analytics.track(AnalyticsEvent.Empty(action = "video_call_completed"))
            toastManager.showToast(textResId = R.string.watch_video_call_info_call_end)
        }
        savedNavigator?.goBack()
        savedNavigator = null
    }

    private fun runTimer() {
        analytics.track(AnalyticsEvent.Empty(action = "video_call_starts"))
        // Emits 0, 1, 2, … each second, starting immediately, and keeps running until the
        // presenter is cleared.
        val disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                // The tick count goes into the seconds field, and the lenient Calendar rolls it
                // over. Tick 75 shows "01:15". Hours are not shown, so tick 3600 shows "00:00".
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, it.toInt())
                val timerText = DateFormat.format("mm:ss", calendar.time).toString()
                view?.updateDescription(description = timerText)
            }, {
                Timber.e(it, "Failed to run timer")
            })
        disposeOnCleared(disposable)

    }

    /**
     * The callback runs on both success and failure, so the exit or error dialog always follows,
     * even if the server cancel fails.
     */
    private fun quitFromServer(callback: (() -> Unit)) {
        val childId = childrenUtils.getSelectedChild().childId!!
        val disposable = watchRepository.cancelVideoCall(childId = childId)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                callback()
            }, {
                Timber.e(it, "Failed to cancel video call")
                callback()
            })
        disposeOnCleared(disposable)
    }

    companion object {
        /**
         * The no-answer timeout is 30 s, and the fallback exit comes 2 s after cleanup starts.
         */
        private const val TIME_TO_WAIT_CALL_MS = 30_000L
        private const val AUTO_EXIT_ACTIVITY_DELAY_MS = 2_000L
    }

}
