/*
 * Drives the incoming video call screen. The init block registers session callbacks, and startCall
 * accepts and answers the call. Every ending path (hang-up, detach, a remote cancel or end, an
 * error) leads to startConnection, which hangs up when connected, cancels through watchRepository
 * and then runs finishCall, with a two-second Handler fallback. The boolean fields are shared
 * between callbacks and UI actions: cancelRequested and ended stop repeated teardown, while
 * callCanceled and callFailed pick the analytics event that finishCall reports.
 */
package unnamed

import android.os.Handler
import android.text.format.DateFormat
import android.view.SurfaceView
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.strings.R

class IncomingVideoCallPresenter(
    dependency: Dependency,
    private val videoCallClientFactory: VideoCallClientFactory,
    private val watchRepository: WatchRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val userProvider: UserProvider,
    private val toastManager: ToastManager,
    private val intercomStarter: IntercomStarter,
    params: CallParams
) : BasePresenter<CallView>(dependency) {

    private val childId = params.childId

    /**
     * Throws at construction if childId does not resolve to a child.
     */
    private val child = childrenInteractor.getChild(childId)!!
    private val sessionId = params.sessionId
    private val phoneNumber = params.phoneNumber
    /**
     * finishCall clears this after resetting navigation, so a later finishCall skips navigation.
     */
    private var screenNavigator: ScreenNavigator? = dependency.navigator

    private var callCanceled = false
    private var callFailed = false
    private var cancelRequested = false
    private var callFinished = false
    private var ended = false
    private var videoAttached = false

    private val calendar = Calendar.getInstance()
    private val handler = Handler()

    private fun markFinished() {
        callFinished = true
        view?.stopRinging()
    }

    init {
        createCallClient().setListener(object : ChildDeviceManager.ChildDeviceSession {
            override fun onVideoReady(surfaceView: SurfaceView) {
                attachVideoView(surfaceView)
            }

            override fun onRemoteVideoChanged(surfaceView: SurfaceView, isMuted: Boolean) {
                // The surface is swapped while visibility is set to isMuted, and visibility is
                // then set to !isMuted, so the video ends hidden when muted and shown otherwise.
                view?.updateView {
                    it.setVideoVisible(isMuted)
                    it.updateVideoView(surfaceView)
                    it.setVideoVisible(!isMuted)
                }
            }

            override fun onUserJoined(userId: String) {
                startCallTimer()
            }

            override fun onCallCanceled(childId: String) {
                callCanceled = true
                // callCanceled is set before teardown so that finishCall reports the canceled
                // event. Teardown is skipped once ended is true.
                if (!ended) startConnection()
            }

            override fun onError(error: SessionEvent) {
                Logger.debug("Internal error from incoming video call library : ${error.name}")
                callFailed = true
                tracker.track(
                    AnalyticsEvent.Map(
                        "video_call_error",
                        mapOf("event" to error.eventName)
                    )
                )
                // Hangs up first when connected. Either way the cancel request runs, and showError
                // follows even if that request fails.
                if (createCallClient().isConnected()) createCallClient().hangUp {
                    cancelCall {
                        view?.showError()
                    }
                } else cancelCall {
                    view?.showError()
                }
            }

            override fun onCallEnded(childId: String) {
                if (!ended) startConnection()
            }

            override fun onStateChanged() {
                super.onStateChanged()
            }
        })
    }

    private fun startConnection() {
        // Teardown runs at most once per presenter, because hangUp, resumeCall, detach and several
        // session callbacks all reach this method.
        if (cancelRequested) return
        cancelRequested = true
        if (createCallClient().isConnected()) createCallClient().hangUp {
            cancelCall { finishCall() }
        } else cancelCall { finishCall() }
        // Finish anyway if hanging up does not complete in time
        handler.postDelayed({
            finishCall()
        }, 2000)
    }

    private fun createCallClient() = videoCallClientFactory.create(child)

    private fun cancelCall(callback: () -> Unit) {
        // Both handlers invoke the callback, so callers continue whether or not the request
        // succeeds. The subscription is registered through addDisposable.
        watchRepository.getChildInfo(childId).H(RxSchedulers.io()).w(RxSchedulers.main()).F({
            callback()
        }, {
            Logger.error(it, "Failed to cancel video call")
            callback()
        }).also { addDisposable(it) }
    }

    override fun attachView(view: CallView) {
        super.attachView(view)
        val child = childrenInteractor.getChild(childId)
        view.setChildName(child.getChildDisplayName(resourcesProvider))
        view.setStatusText(context.getString(R.string.watch_video_call_title))
        tracker.track(AnalyticsEvent.Empty("incoming_video_call_screen"))
    }

    private fun startCallTimer() {
        ed8.f0(0, 1, TimeUnit.SECONDS)
            .L0(RxSchedulers.io())
            .o0(RxSchedulers.main())
            .H0({
                // Each emitted value is used as elapsed seconds from the start of the day. The
                // Calendar is lenient by default, so a value of 75 rolls into 1 minute 15 seconds
                // and displays as "01:15".
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = it.toInt()
                val displayString = DateFormat.format("mm:ss", calendar.time).toString()
                view?.setStatusText(displayString)
            }, {
                Logger.error(it, "Failed to run timer")
            }).also { addDisposable(it) }
    }

    private fun attachVideoView(videoView: SurfaceView) {
        // This guard makes repeated onVideoReady callbacks attach the surface and show the
        // controls only once.
        if (videoAttached) return
        view?.updateView {
            it.setVideoView(videoView)
            it.setCallActive(true)
            it.showCallControls()
        }
        videoAttached = true
    }

    private fun finishCall() {
        markFinished()
        // Drops the pending two-second fallback that startConnection posted.
        handler.removeCallbacksAndMessages(null)
        // A cancel takes precedence: if a remote cancel and an error both occurred, only
        // video_incoming_call_canceled is tracked. The end toast appears only for a normal
        // completion.
        when {
            callCanceled -> tracker.track(AnalyticsEvent.Empty("video_incoming_call_canceled"))
            callFailed -> tracker.track(AnalyticsEvent.Empty("video_incoming_call_error"))
            else -> {
                tracker.track(AnalyticsEvent.Empty("video_call_completed"))
                toastManager.show(R.string.watch_video_call_info_call_end)
            }
        }
        ended = true
        screenNavigator?.resetNavigation()
        screenNavigator = null
    }

    fun startCall() {
        // Marking the call finished on accept stops the ringing now and keeps startResumeScope
        // from restarting it.
        markFinished()
        view?.showCallAccepted()

        // A supported device gets a VideoManagerInitConfig with the user's id, or a fixed fallback
        // id when there is no user. Any other device gets a ChildStartRequest with the phone
        // number.
        val request = if (ChildDeviceChecker.isSupported(child))
            VideoManagerInitConfig(userProvider.get()?.id ?: "1234567890", "123456")
        else ChildStartRequest(phoneNumber)

        // answer is sent only after connect invokes its callback, and the same device check picks
        // the request type.
        createCallClient().connect(request) {
            createCallClient().answer(
                if (ChildDeviceChecker.isSupported(child)) ParentAnswerRequest(
                    sessionId,
                    child.deviceToken
                ) else RongRoomConfig(sessionId)
            )
        }
    }

    fun resumeCall() {
        startConnection()
    }

    fun stopCall() {
        markFinished()
        cancelCall { navigator?.resetNavigation() }
    }

    fun openSupportChat() {
        finishCall()
        intercomStarter.openIntercomChat(emptyMap(), "watch_videocall_error")
    }

    fun hangUp() {
        startConnection()
    }

    fun muteAudio(isMuted: Boolean) {
        createCallClient().muteAudio(isMuted)
    }

    fun setMicrophoneMuted(isMuted: Boolean) {
        createCallClient().muteMicrophone(isMuted)
    }

    fun setVideoMuted(isMuted: Boolean) {
        createCallClient().muteVideo(isMuted)

        view?.updateView {
            it.setVideoVisible(!isMuted)
        }
    }

    fun toggleCamera() {
        createCallClient().switchCamera()
    }

    override fun detach() {
        super.detach()
        // Detaching the view ends the call through the same guarded teardown.
        startConnection()
    }

    override fun startResumeScope() {
        super.startResumeScope()
        if (!callFinished) view?.startRinging()
    }

    override fun endResumeScope() {
        super.endResumeScope()
        view?.stopRinging()
    }

    override fun onCleared() {
        super.onCleared()
        createCallClient().close()
        // Removing the callbacks keeps the delayed finishCall from running after the presenter is
        // cleared.
        handler.removeCallbacksAndMessages(null)
    }
}
