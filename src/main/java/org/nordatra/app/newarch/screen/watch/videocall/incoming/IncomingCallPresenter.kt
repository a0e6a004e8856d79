/*
 * Drives the incoming video-call screen. It plays a ringtone until the user answers or dismisses,
 * then joins the call room through the video call manager and reports to the view and to
 * analytics. The manager callback set in init feeds several things into the presenter: video
 * surfaces, a timer started when a user joins, and drop, cancel and error events. Leaving the call
 * goes through exitFromRoomAndScreen or exit: leave the room if joined, cancel the call on the
 * server through quitFromServer, then go back once. The flags wasCanceled, isQuit, isCallDropped
 * and hasError are shared by these paths to stop teardown from running twice and to pick the
 * closing analytics event.
 */
package org.nordatra.app.newarch.screen.watch.videocall.incoming

import android.os.Handler
import android.text.format.DateFormat
import android.view.SurfaceView
import io.reactivex.Observable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.classes.getTitle
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.watch.videocall.ErrorCall
import org.nordatra.app.newarch.screen.watch.videocall.WatchVideoCallManager
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.support.Support
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.base.navigation.INavigator
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.app.R
import timber.log.Timber

internal class IncomingCallPresenter(
    dependency: BasePresenterDependency,
    private val videoCallManager: WatchVideoCallManager,
    private val watchRepository: WatchRepository,
    private val childrenUtils: ChildrenUtils,
    private val toastManager: ToastManager,
    params: IncomingParams
) : BasePresenter<IncomingCallContract.View>(dependency), IncomingCallContract.Presenter {

    private val childId = params.childId
    private val roomNumber = params.roomNumber
    private val token = params.token

    /**
     * Set once teardown has started, by onDismiss or exitFromRoomAndScreen, so later exit requests
     * return early, such as detach after a dismiss.
     */
    private var wasCanceled = false
    /**
     * Set by exit, so cancel and drop events that the manager sends afterwards do not start a
     * second teardown.
     */
    private var isQuit = false
    /**
     * Together with hasError, picks the analytics event in exit: a dropped call wins over an
     * error, and only when neither is set is the call reported completed with a toast.
     */
    private var isCallDropped = false
    /**
     * Set by every stopMusic call (answer, dismiss, exit), so onResume does not restart the
     * ringtone once ringing has ended.
     */
    private var isMusicStoppedByUser = false
    private var hasError = false

    /**
     * Kept apart from navigator and set to null after the first goBack in exit. If both the
     * fallback post and a room or server callback reach exit, the screen is popped only once.
     */
    private var savedNavigator: INavigator? = dependency.navigator
    private val calendar = Calendar.getInstance()
    /**
     * Holds the delayed fallback exit; its pending posts are removed in exit and onCleared.
     */
    private val handler = Handler()

    init {
        videoCallManager.callback = object : WatchVideoCallManager.Callback {

            override fun onLocalVideoReady(surfaceView: SurfaceView, isMuted: Boolean) {
                view?.showLocalVideo(isMuted)
                view?.onLocalVideoReady(surfaceView)
                view?.showLocalVideo(!isMuted)
            }

            override fun onRemoteVideoReady(
                surfaceView: SurfaceView,
                userId: String,
                userName: String,
                isOpenCamera: Boolean
            ) {
                addWatchVideoView(surfaceView, userId, userName, isOpenCamera)
            }

            override fun onUserJoined(userId: String) {
                // The call timer starts when a remote user joins, not when the user answers.
                runTimer()
            }

            override fun onVideoCallCanceled(childId: String) {
                if (!isQuit) exitFromRoomAndScreen()
            }

            override fun onCallDropped(childId: String) {
                isCallDropped = true
                if (!isQuit) exitFromRoomAndScreen()
            }

            override fun onError(error: ErrorCall) {
                Timber.e("Internal error from incoming video call library : " + error.name)

                hasError = true

                analytics.track(
                    AnalyticsEvent.Map(
                        "video_call_error",
                        mapOf("event" to error.eventName)
                    )
                )

                // Leaves the room first when joined, then cancels on the server, and only then
                // shows the error dialog; hasError makes the later exit report an error instead of
                // a completed call.
                if (videoCallManager.isJoinedToRoom()) {
                    videoCallManager.quitFromRoom(roomNumber) {
                        quitFromServer {
                            view?.showErrorDialog()
                        }
                    }
                } else {
                    quitFromServer {
                        view?.showErrorDialog()
                    }
                }
            }
        }
    }

    override fun attach(view: IncomingCallContract.View) {
        super.attach(view)

        val child = childrenUtils.getChildByChildId(childId)
        // Falls back to an empty title when no child matches childId.
        view.updateTitle(child?.getTitle(context).orEmpty())
        val description = context.getString(R.string.watch_video_call_title)
        view.updateDescription(description)

        analytics.track(AnalyticsEvent.Empty("incoming_video_call_screen"))
    }

    override fun onResume() {
        super.onResume()
        if (!isMusicStoppedByUser) view?.playMusic()
    }

    override fun onPause() {
        super.onPause()
        view?.stopMusic()
    }

    override fun onCleared() {
        super.onCleared()
        videoCallManager.close()
        // Pending handler posts are dropped so the fallback exit cannot fire after the presenter
        // is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDismiss() {
        stopMusic()
        // Marking teardown as started here makes a later detach or onCancel skip
        // exitFromRoomAndScreen, so the server cancel from this path is not repeated.
        wasCanceled = true
        quitFromServer {
            navigator?.goBack()
        }
    }

    override fun onAnswer() {
        stopMusic()

        view?.answerCall()

        // joinRoom runs inside the init callback, so the room is joined only after the manager is
        // initialised with the token.
        videoCallManager.init(token) {
            videoCallManager.joinRoom(roomNumber)
        }
    }

    override fun onMuteMicrophone(mute: Boolean) {
        videoCallManager.muteMicrophone(mute)
    }

    override fun onMuteVideo(mute: Boolean) {
        videoCallManager.muteVideo(mute)
        // The local preview is hidden while video is muted and shown again when unmuted.
        view?.showLocalVideo(!mute)
    }

    override fun onMuteSpeakerPhone(mute: Boolean) {
        videoCallManager.muteSpeakerPhone(mute)
    }

    override fun onSwitchCamera() {
        videoCallManager.switchCamera()
    }

    override fun detach() {
        super.detach()
        // Leaving the screen also leaves the call; the wasCanceled guard makes this do nothing if
        // teardown already ran.
        exitFromRoomAndScreen()
    }

    override fun onCancel() {
        exitFromRoomAndScreen()
    }

    private fun exitFromRoomAndScreen() {

        if (wasCanceled) return

        wasCanceled = true

        // Either branch reaches exit only after the server cancel succeeds or fails, because
        // quitFromServer runs its callback in both cases.
        if (videoCallManager.isJoinedToRoom()) {
            videoCallManager.quitFromRoom(roomNumber) {
                quitFromServer {
                    exit()
                }
            }
        } else {
            quitFromServer {
                exit()
            }
        }

        // Fallback exit in case the server or room callbacks never arrive
        handler.postDelayed({ exit() }, 2_000L)
    }

    override fun onErrorDialogClickOk() {
        exit()
    }

    override fun onErrorDialogClickHelp() {
        exit()

        Support.openIntercomChat(null, "watch_videocall_error")
    }

    internal fun exit() {
        stopMusic()
        // Cancels the fallback exit so it does not run again after an exit driven by a callback.
        handler.removeCallbacksAndMessages(null)

        if (isCallDropped) {
            analytics.track(AnalyticsEvent.Empty("video_incoming_call_canceled"))
        } else if (hasError) {
            analytics.track(AnalyticsEvent.Empty("video_incoming_call_error"))
        } else {
            analytics.track(AnalyticsEvent.Empty("video_call_completed"))

            toastManager.showToast(R.string.watch_video_call_info_call_end)
        }

        isQuit = true

        savedNavigator?.goBack()
        savedNavigator = null
    }

    private fun stopMusic() {
        isMusicStoppedByUser = true
        view?.stopMusic()
    }

    private fun addWatchVideoView(videoView: SurfaceView, userId: String, userName: String, isOpenCamera: Boolean) {
        view?.onUserVideoReady(videoView)
        view?.showUserVideo(true)
        view?.swapVideo()
    }

    internal fun quitFromServer(callback: () -> Unit) {
        // This local childId is the calling child from params.
        val childId = this.childId

        // Both the success and the error handler run the callback, so teardown continues even when
        // the cancel request fails.
        watchRepository.cancelVideoCall(childId)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                { callback() },
                { error ->
                    Timber.e(error, "Failed to cancel video call")
                    callback()
                }
            )
            .disposeOnCleared()
    }

    private fun runTimer() {
        // interval emits 0, 1, 2 and so on, one per second, with the first tick at once, so the
        // display shows 00:00 right away.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                { time ->
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    // Hour and minute are reset on every tick because the previous tick's overflow
                    // moved them.
                    calendar.set(Calendar.MINUTE, 0)
                    // Calendar rolls extra seconds into minutes, so tick 75 becomes 01:15; the
                    // pattern has no hours, so tick 3600 shows 00:00 again.
                    calendar.set(Calendar.SECOND, time.toInt())
                    val pattern = "mm:ss"
                    val callTimer = DateFormat.format(pattern, calendar.time).toString()

                    view?.updateDescription(callTimer)
                },
                { error ->
                    Timber.e(error, "Failed to run timer")
                }
            )
            .disposeOnCleared()
    }
}
