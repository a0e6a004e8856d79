/*
 * Drives a parent-side video call to a child's device. On construction it registers a session
 * listener, gets a start request, connects, creates a room and joins it. Session callbacks set
 * boolean flags, and these later decide how the call is torn down and which outcome is tracked and
 * shown. Teardown goes through startCall: it ends a connected session, notifies the repository
 * through cancelCall and then runs finishCall, with a two-second main-thread fallback. The same
 * handler schedules the 30-second ringing timeout, and onCleared removes both runnables again.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.SurfaceView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R as AppR
import org.nordatra.strings.R

class WatchVideoCallPresenter(
    dependency: BasePresenterDependency,
    private val videoCallManagerFactory: VideoCallClientFactory,
    private val watchRepository: WatchRepository,
    private val userProvider: UserProvider,
    private val toastManager: ToastManager,
    private val childrenUtils: ChildrenUtils,
    private val intercomStarter: IntercomStarter,
) : BasePresenter<WatchVideoCallView>(dependency) {

    companion object

    /**
     * Guards attachVideoView so the local preview is set up only on the first local-video
     * callback.
     */
    private var videoViewAttached = false
    /**
     * Set by finishCall and checked before connecting, joining or tearing down, so late async
     * results do nothing once the call has ended.
     */
    private var callEnded = false
    /**
     * Set only by the ringing timeout; in finishCall it takes priority over childJoined and
     * selects the not-managed outcome.
     */
    private var childAnswered = false
    private var childJoined = false
    /**
     * Set by handleCallError; finishCall reads it only when the child neither answered nor joined,
     * and then tracks an error with no toast.
     */
    private var callFailed = false
    /**
     * Never reset, so the teardown in startCall runs at most once per presenter.
     */
    private var connecting = false
    /**
     * Reused by the timer to turn elapsed seconds into a formatted time.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Navigation is reset once in finishCall and then dropped, so any later finishCall call skips
     * the reset.
     */
    private var stateDisposable: ScreenNavigator? = dependency.screenNavigator
    /**
     * Bound to the main looper, so both runnables run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Fires 30 seconds after ringing starts unless onCallAnswered removes it. The call is then
     * torn down and reported as not managed.
     */
    private val ringingTimeoutRunnable = Runnable {
        childAnswered = true
        beginCall()
    }
    /**
     * Fallback posted by startCall: it finishes the call after two seconds unless finishCall has
     * already removed it.
     */
    private val callEndRunnable = Runnable {
        finishCall()
    }
    /**
     * Released on answer, when the call finishes and again in onCleared, so it plays at most once
     * per presenter.
     */
    private val ringbackPlayer = MediaPlayer.create(context, AppR.raw.ringback_tone)
    /**
     * Captured once at construction for the call manager and the token request; other methods read
     * the child from childrenUtils again each time.
     */
    private val child = childrenUtils.getChild()

    init {
        // The listener is registered before requestToken so it receives the callbacks that follow
        // connect and join.
        getCallManager().setSessionListener(object : ChildDeviceManager.ChildDeviceSession {

            override fun onError(error: SessionEvent) {
                Logger.d("Internal error from ongoing video call library")
                handleCallError(error)
            }

            // When a child joins, the call is torn down through startCall unless it has already
            // ended; finishCall then reports it as ended by the child.
            override fun onChildJoined(childId: String) {
                childJoined = true
                if (!callEnded) {
                    startCall()
                }
            }

            // Answering cancels the ringing timeout, releases ringback for good and starts the
            // elapsed-time display.
            override fun onCallAnswered(userId: String) {
                mainHandler.removeCallbacks(ringingTimeoutRunnable)
                ringbackPlayer.release()
                startTimer()
            }

            override fun onChildLeft(childId: String) {
                if (!callEnded) {
                    startCall()
                }
            }

            // Arms the 30000 ms timeout; onCallAnswered or onCleared cancels it.
            override fun onRingingStarted() {
                mainHandler.postDelayed(ringingTimeoutRunnable, 30000)
                playRingback()
            }

            override fun onLocalVideo(surfaceView: SurfaceView) {
                attachVideoView(surfaceView)
            }

            override fun onRemoteVideo(
                surfaceView: SurfaceView,
                isMuted: Boolean
            ) {
                // Remote video is shown and is enabled unless the remote side has muted it.
                view?.updateView {
                    setRemoteView(surfaceView)
                    setVideoEnabled(!isMuted)
                }
            }
        })
        // Runs request, then connect, then initiateCall; the last step is skipped if callEnded was
        // set in the meantime, for example by closing the screen.
        requestToken { request ->
            getCallManager().connect(request) {
                if (!callEnded) {
                    initiateCall()
                }
            }
        }
    }

    private fun attachVideoView(
        videoView: SurfaceView
    ) {
        if (!videoViewAttached) {
            view?.updateView {
                setLocalView(videoView)
                setLocalVisible(true)
                startPreview()
            }
            videoViewAttached = true
        }
    }

    /**
     * runCatching swallows player failures, such as start on a player already released by an
     * answer or a finish, so ringback never breaks the call flow.
     */
    private fun playRingback() {
        runCatching {
            ringbackPlayer.isLooping = true
            ringbackPlayer.start()
        }
    }

    override fun attachView(view: WatchVideoCallView) {
        super.attachView(view)
        // Uses the child's name, or a gendered placeholder string if the child has none; the title
        // text stays until the timer replaces it with mm:ss.
        val childName = if (childrenUtils.getChild().hasName()) {
            childrenUtils.getChild().name
        } else {
            val titleRes = if (childrenUtils.getChild().isBoy()) {
                R.string.set_child_name_boy
            } else {
                R.string.set_child_name_girl
            }
            context.getString(titleRes)
        }
        view.setChildName(childName)

        val timerText = context.getString(R.string.watch_video_call_title)
        view.setText(timerText)
    }

    /**
     * Leaving the stop scope tears the call down.
     */
    override fun endStopScope() {
        super.endStopScope()
        startCall()
    }

    /**
     * Routes to startCall, which tears the session down rather than opening one.
     */
    fun beginCall() {
        startCall()
    }

    /**
     * Finishes the call so its outcome is tracked, then opens the intercom chat under the error
     * key.
     */
    fun endCallWithIntercom() {
        finishCall()
        intercomStarter.openIntercomChat(emptyMap(), "watch_videocall_error")
    }

    fun onCallClosed() {
        finishCall()
    }

    fun setAudioMuted(mute: Boolean) {
        getCallManager().muteAudio(mute)
    }

    fun setSpeakerMuted(mute: Boolean) {
        getCallManager().muteSpeaker(mute)
    }

    /**
     * Unlike audio and speaker muting, video muting also updates the view's video-enabled state.
     */
    fun setVideoMuted(mute: Boolean) {
        getCallManager().muteVideo(mute)
        view?.updateView {
            setVideoEnabled(!mute)
        }
    }

    fun switchCamera() {
        getCallManager().switchCamera()
    }

    fun retryCall() {
        beginCall()
    }

    /**
     * Outcome order: an answer (set by the timeout) gives the not-managed toast and view; a join
     * alone gives ended-by-child; a failure alone gives only an error event; otherwise the call
     * counts as completed. For example, with childAnswered=true and childJoined=true the result is
     * still not-managed.
     */
    private fun finishCall() {
        // The fallback is removed first so it cannot finish the call a second time later.
        mainHandler.removeCallbacks(callEndRunnable)
        callEnded = true
        ringbackPlayer.release()
        if (childAnswered || childJoined) {
            if (childAnswered) {
                tracker.track(AnalyticsEvent.Empty("video_call_not_managed_to_call"))
                toastManager.showToast(R.string.watch_video_call_info_call_dismiss)
                view?.showCallNotManaged()
            } else {
                tracker.track(AnalyticsEvent.Empty("video_call_completed_by_child"))
                toastManager.showToast(R.string.watch_video_call_info_call_end)
                view?.showCallEndedByChild()
            }
        } else {
            if (callFailed) {
                tracker.track(AnalyticsEvent.Empty("video_call_error"))
            } else {
                tracker.track(AnalyticsEvent.Empty("video_call_completed"))
                toastManager.showToast(R.string.watch_video_call_info_call_end)
            }
        }
        stateDisposable?.resetNavigation()
        stateDisposable = null
    }

    /**
     * Ends the session if it is connected, then always calls cancelCall before finishCall; the
     * cancelCall callback also runs when the repository fails.
     */
    private fun startCall() {
        if (connecting) return
        connecting = true
        if (getCallManager().isConnected()) {
            getCallManager().endCall {
                cancelCall {
                    finishCall()
                }
            }
        } else {
            cancelCall {
                finishCall()
            }
        }
        // Posted in both branches, so callEndRunnable still finishes the call after 2000 ms if the
        // async chain stalls.
        mainHandler.postDelayed(callEndRunnable, 2000)
    }

    /**
     * Example: deviceId "d1" and userId "u9" give "d1_u9"; with no user the result ends in "_".
     */
    private fun buildRoomName(): String {
        val parentId = userProvider.get()?.userId ?: ""
        return childrenUtils.getChild().deviceId + "_" + parentId
    }

    /**
     * Asks the factory for a manager on each use, always for the same captured child.
     */
    private fun getCallManager(): ChildDeviceManager = videoCallManagerFactory.create(child)

    /**
     * Does not call finishCall. It marks the failure, tracks the event name, ends a connected
     * session, notifies through cancelCall and then shows the error view.
     */
    private fun handleCallError(error: SessionEvent) {
        Logger.d("Error in video call : " + error.name)
        callFailed = true
        tracker.track(AnalyticsEvent.Map("video_call_error", mapOf("event" to error.eventName)))
        if (getCallManager().isConnected()) {
            getCallManager().endCall {
                cancelCall {
                    view?.showCallError()
                }
            }
        } else {
            cancelCall {
                view?.showCallError()
            }
        }
    }


    /**
     * Watch devices get a locally built config at once; other devices fetch the watch status
     * first, and a failed fetch is handled as an INIT session error.
     */
    private fun requestToken(callback: (request: StartRequest) -> Unit) {
        val childId = child.childId
        if (ChildDeviceChecker.isWatchDevice(child)) {
            callback(
                VideoManagerInitConfig(
                    ownerId = userProvider.get()?.userId ?: "1234567890",
                    roomId = "1234567890"
                )
            )
        } else {
            addDisposable(
                watchRepository.getWatchStatus(childId = childId)
                    .J(RxSchedulers.io())
                    .z(RxSchedulers.main())
                    .H(
                        {
                            callback(ChildStartRequest(it))
                        },
                        {
                            Logger.error(it, "Failed to request token")
                            handleCallError(SessionEvent.INIT)
                        }
                    )
            )
        }
    }

    /**
     * Fetches child info for the current child; the callback runs on both success and failure, so
     * teardown always continues.
     */
    private fun cancelCall(callback: () -> Unit) {
        val childId = childrenUtils.getChild().childId
        addDisposable(
            watchRepository.getChildInfo(childId)
                .H(RxSchedulers.io())
                .w(RxSchedulers.main())
                .F(
                    {
                        callback()
                    },
                    {
                        Logger.error(it, "Failed to cancel video call")
                        callback()
                    }
                )
        )
    }

    /**
     * Tracks the start of the call, then formats each received value as elapsed seconds.
     */
    private fun startTimer() {
        tracker.track(AnalyticsEvent.Empty("video_call_starts"))
        addDisposable(
            ed8.f0(0, 1, TimeUnit.SECONDS)
                .L0(RxSchedulers.io())
                .o0(RxSchedulers.main())
                .H0({
                    // Hour and minute are zeroed on each tick so the lenient Calendar rolls the
                    // seconds into minutes: 75 becomes 01:15. The hour is not shown, so 3661
                    // displays 01:01.
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, it.toInt())
                    val time = DateFormat.format("mm:ss", calendar.time).toString()
                    view?.setText(time)
                }, {
                    Logger.error(it, "Failed to run timer")
                })
        )
    }

    /**
     * Creates the room named by buildRoomName, then joins it with a watch answer request or a room
     * config. The join is skipped if the call ended while the room was being created, and a
     * failure is handled as an INIT error.
     */
    private fun initiateCall() {
        val childId = childrenUtils.getChild().childId
        val roomId = buildRoomName()
        addDisposable(
            watchRepository.createRoom(childId, roomName = roomId)
                .H(RxSchedulers.io())
                .w(RxSchedulers.main())
                .F({
                    if (!callEnded) {
                        val request = if (ChildDeviceChecker.isWatchDevice(child)) {
                            ParentAnswerRequest(roomId, child.deviceToken)
                        } else {
                            RongRoomConfig(roomId)
                        }
                        getCallManager().join(request)
                    }
                }, {
                    Logger.error(it, "Failed to start video call")
                    handleCallError(SessionEvent.INIT)
                })
        )
    }

    /**
     * Closes the manager and removes both pending runnables so neither can fire after clearing;
     * the ringback player is released once more.
     */
    override fun onCleared() {
        super.onCleared()
        getCallManager().close()
        mainHandler.removeCallbacks(ringingTimeoutRunnable)
        mainHandler.removeCallbacks(callEndRunnable)
        ringbackPlayer.release()
    }
}
