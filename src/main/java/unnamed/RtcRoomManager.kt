/*
 * Runs one RongCloud RTC call for a ChildDeviceManager. connect logs into IMLib with a token, and
 * joinRoom2 joins a room, starts and publishes the local camera and subscribes to each remote
 * user's streams. leaveRoom tears the room down, and close logs out. SDK events reach the
 * ChildDeviceSession listener as join and leave notices, video views and SessionEvent failures.
 * Mute and speaker choices are cached in fields so they survive between rooms, and they are
 * re-applied whenever remote video is attached.
 */
package unnamed

import android.content.Context
import android.media.AudioManager

import cn.rongcloud.rtc.CenterManager
import cn.rongcloud.rtc.RTCErrorCode
import cn.rongcloud.rtc.RongRTCConfig
import cn.rongcloud.rtc.RongRTCEngine
import cn.rongcloud.rtc.callback.JoinRoomUICallBack
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack
import cn.rongcloud.rtc.core.RendererCommon
import cn.rongcloud.rtc.engine.report.StatusReport
import cn.rongcloud.rtc.engine.view.RongRTCVideoView
import cn.rongcloud.rtc.events.RongRTCEventsListener
import cn.rongcloud.rtc.events.RongRTCStatusReportListener
import cn.rongcloud.rtc.room.RongRTCRoom
import cn.rongcloud.rtc.stream.MediaType
import cn.rongcloud.rtc.stream.local.RongRTCCapture
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream
import cn.rongcloud.rtc.user.RongRTCRemoteUser

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

import unnamed.ChildDeviceManager.ChildDeviceSession

class RtcRoomManager(private val context: Context) : ChildDeviceManager {

    /**
     * Set only in the join success callback and cleared when quitRoom reports back; isInRoom2 and
     * unregisterListeners both read it.
     */
    private var room: RongRTCRoom? = null

    // Cached values (need to be preserved between rooms)
    private var videoMuted: Boolean = false
    private var microphoneMuted: Boolean = false
    /**
     * Holds the last value passed to setSpeakerOn, under this name, so attachRemoteVideo can pass
     * it back unchanged.
     */
    private var speakerMuted: Boolean = false

    /**
     * Every forward to the session is null-safe, so while no listener is set, SDK events are
     * simply dropped.
     */
    private var listener: ChildDeviceSession? = null

    private val eventsListener = object : RongRTCEventsListener {
        override fun onReceiveMessage(message: Message?) {
        }

        override fun onLeaveRoom() {
        }

        override fun onFirstFrameDraw(userId: String, streamId: String) {
        }

        override fun onRemoteUserUnPublishResource(
            rongRTCRemoteUser: RongRTCRemoteUser,
            rongRTCAVInputStreams: MutableList<out RongRTCAVInputStream>
        ) {
        }

        override fun onRemoteUserPublishResource(
            remoteUser: RongRTCRemoteUser,
            streams: MutableList<out RongRTCAVInputStream>
        ) {
            // A newly published resource triggers a subscription to all of that user's current
            // streams, not only the ones in streams.
            subscribeRemoteStreams(remoteUser)
        }

        override fun onRemoteUserVideoStreamEnabled(
            remoteUser: RongRTCRemoteUser?,
            stream: RongRTCAVInputStream,
            enabled: Boolean
        ) {
            // A null user stops here. Otherwise, whether enabled is true or false, a fresh view is
            // bound to the stream and shown.
            remoteUser ?: return

            val videoView = createVideoView2()

            stream.setRongRTCVideoView(videoView)

            listener?.showRemoteVideo(videoView)
        }

        override fun onRemoteUserAudioStreamMute(
            remoteUser: RongRTCRemoteUser,
            stream: RongRTCAVInputStream,
            muted: Boolean
        ) {
        }

        override fun onUserJoined(remoteUser: RongRTCRemoteUser) {
            val userId = remoteUser.userId
            listener?.onUserJoined(userId)
        }

        override fun onUserLeft(remoteUser: RongRTCRemoteUser) {
            val userId = remoteUser.userId
            listener?.onUserLeft(userId)
        }

        override fun onUserOffline(remoteUser: RongRTCRemoteUser) {
            val userId = remoteUser.userId
            // An offline user is reported to the session the same way as one who left.
            listener?.onUserLeft(userId)
        }

        override fun onVideoTrackAdd(userId: String, streamId: String) {
        }
    }

    private val statusListener = object : RongRTCStatusReportListener {
        override fun onAudioInputLevel(level: String?) {
        }

        override fun onAudioReceivedLevel(levels: HashMap<String, String>?) {
            levels ?: return

            levels.keys.forEach { k ->
                val value = levels[k]
            }
        }

        override fun onConnectionStats(statusReport: StatusReport) {
        }
    }

    /**
     * Shared callback for the teardown calls in unregisterListeners, where success and failure are
     * both ignored.
     */
    private val noopCallback = object : RongRTCResultUICallBack() {
        override fun onUiSuccess() {}

        override fun onUiFailed(rtcErrorCode: RTCErrorCode?) {}
    }

    /**
     * Reflects only the room field, so it turns false once quitRoom reports back, not at the
     * moment leaveRoom is called.
     */
    override fun isInRoom2(): Boolean {
        return room != null
    }

    override fun leaveRoom(callback: () -> Unit) {
        // With no room held, nothing happens and callback is never run. Listeners are unregistered
        // before quitRoom because unregisterListeners reads room, which the result callbacks below
        // set to null.
        room?.let { r ->
            unregisterListeners()

            RongRTCEngine.getInstance().quitRoom(r.roomId, object : RongRTCResultUICallBack() {
                override fun onUiSuccess() {
                    room = null
                    callback.invoke()
                }

                // Failure is handled like success: room is cleared and callback runs, so once a
                // quit is sent the caller gets its continuation either way.
                override fun onUiFailed(rtcErrorCode: RTCErrorCode?) {
                    room = null
                    callback.invoke()
                }
            })
        }
    }

    override fun close() {
        try {
            // A logout failure is logged and swallowed so the listener and cached states below are
            // still reset.
            RongIMClient.getInstance().logout()
        } catch (t: Throwable) {
            Logger.logError(t, "Failed to logout from IMLib")
        }

        setListener(null)

        // Resetting the cache means the next room starts unmuted; room itself is left as it is.
        videoMuted = false
        microphoneMuted = false
        speakerMuted = false
    }

    override fun setMicrophoneMuted(mute: Boolean) {
        microphoneMuted = mute

        // The choice is cached first so it survives while CenterManager reports no room, and
        // attachRemoteVideo re-applies it later. This checks the SDK's own flag, not the room
        // field.
        if (CenterManager.getInstance().isInRoom) {
            RongRTCCapture.getInstance().muteMicrophone(mute)
        }
    }

    override fun setSpeakerOn(on: Boolean) {
        speakerMuted = on

        if (CenterManager.getInstance().isInRoom) {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.mode = AudioManager.MODE_IN_COMMUNICATION
            am.isSpeakerphoneOn = !on
        }
    }

    override fun muteVideo(mute: Boolean) {
        videoMuted = mute

        if (CenterManager.getInstance().isInRoom) {
            RongRTCCapture.getInstance().muteLocalVideo(mute)
        }
    }

    override fun switchCamera() {
        RongRTCCapture.getInstance().switchCamera()
    }

    override fun getListener(): ChildDeviceSession? {
        return listener
    }

    override fun connect(config: CallAnswerRequest, callback: () -> Unit) {
        // Only a ChildStartRequest is accepted; any other CallAnswerRequest makes this cast throw
        // ClassCastException.
        val request = config as ChildStartRequest

        RongIMClient.init(context, "YOUR_RONGCLOUD_APP_KEY", false)

        RongIMClient.getInstance().setRLogLevel(4)

        // Only onSuccess runs callback. Errors and bad tokens are reported to the listener as
        // SessionEvent values, and callback is never invoked for them.
        RongIMClient.connect(request.token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {
                callback.invoke()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                listener?.onSessionEvent(SessionEvent.INIT)
            }

            override fun onTokenIncorrect() {
                listener?.onSessionEvent(SessionEvent.INVALID_TOKEN)
            }
        })
    }

    override fun setListener(listener: ChildDeviceSession?) {
        this.listener = listener
    }

    override fun joinRoom2(config: RoomConfig) {
        // Same cast rule as connect: config must be a RongRoomConfig.
        val roomConfig = config as RongRoomConfig

        val builder = RongRTCConfig.Builder.create()
            .videoProfile(RongRTCConfig.RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_240P_15f)
            .setAudioCodec(RongRTCConfig.AudioCodecType.OPUS)

        // The capture config, 240p at 15 fps with Opus audio, is set before joining so the camera
        // started on success uses it.
        RongRTCCapture.getInstance().setRTCConfig(builder.build())

        val callback = object : JoinRoomUICallBack() {
            override fun onUiSuccess(rongRTCRoom: RongRTCRoom) {
                room = rongRTCRoom

                // The local preview view is bound to capture before startCameraCapture, then
                // handed to the listener together with the cached videoMuted flag.
                val videoView = RongRTCEngine.getInstance().createVideoView(context)
                videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                RongRTCCapture.getInstance().setRongRTCVideoView(videoView)
                RongRTCCapture.getInstance().startCameraCapture()

                // Listeners are registered only after the join succeeds; unregisterListeners
                // removes these same instances.
                rongRTCRoom.registerEventsListener(eventsListener)
                rongRTCRoom.registerStatusReportListener(statusListener)

                listener?.showLocalVideo(videoView, videoMuted)

                // Users already in the room are replayed through eventsListener.onUserJoined and
                // subscribed, so the session sees them the same way as later arrivals.
                rongRTCRoom.remoteUsers.forEach { k ->
                    val remoteUser = k.value

                    eventsListener.onUserJoined(remoteUser)

                    subscribeRemoteStreams(remoteUser)
                }

                rongRTCRoom.localUser?.publishDefaultAVStream(object : RongRTCResultUICallBack() {
                    override fun onUiSuccess() {}

                    // A publish failure is reported as FAILED_TO_SUBSCRIBE, the same event used
                    // for remote subscription failures.
                    override fun onUiFailed(errorCode: RTCErrorCode?) {
                        listener?.onSessionEvent(SessionEvent.FAILED_TO_SUBSCRIBE)
                    }
                })

                // onRoomJoined fires right after publishing is requested, without waiting for its
                // result.
                listener?.onRoomJoined()
            }

            override fun onUiFailed(errorCode: RTCErrorCode) {
                listener?.onSessionEvent(SessionEvent.FAILED_TO_JOIN_ROOM)
            }
        }

        try {
            // A synchronous throw from joinRoom is reported the same way as an asynchronous
            // onUiFailed.
            RongRTCEngine.getInstance().joinRoom(roomConfig.roomId, callback)
        } catch (t: Throwable) {
            listener?.onSessionEvent(SessionEvent.FAILED_TO_JOIN_ROOM)
        }
    }

    private fun subscribeRemoteStreams(remoteUser: RongRTCRemoteUser) {
        // Subscribes to every stream the user currently has; video is attached only after the
        // subscription succeeds.
        remoteUser.subscribeAvStream(remoteUser.remoteAVStreams,
            object : RongRTCResultUICallBack() {
                override fun onUiSuccess() {
                    attachRemoteVideo(remoteUser)
                }

                override fun onUiFailed(errorCode: RTCErrorCode) {
                    listener?.onSessionEvent(SessionEvent.FAILED_TO_SUBSCRIBE)
                }
            })
    }

    private fun createVideoView2(): RongRTCVideoView {
        return RongRTCEngine.getInstance().createVideoView(context)
    }

    private fun attachRemoteVideo(remoteUser: RongRTCRemoteUser) {
        var stream: RongRTCAVInputStream? = null

        // If several VIDEO streams exist, the last one in iteration order wins; with none, stream
        // stays null.
        remoteUser.remoteAVStreams.forEach { s ->
            if (s.mediaType == MediaType.VIDEO) {
                stream = s
            }
        }

        // A view is shown in both branches, so the listener receives an unbound view when the user
        // has no video stream.
        val v = createVideoView2()

        if (stream != null) {
            // stream is a var captured by the lambda above, so Kotlin cannot smart-cast it and
            // needs the non-null assertion.
            stream!!.setRongRTCVideoView(v)

            listener?.showRemoteVideo(v)
        } else {
            listener?.showRemoteVideo(v)
        }

        // Reapply the cached mute states
        setMicrophoneMuted(microphoneMuted)
        // This is where a state chosen while CenterManager reported no room, such as a mute set
        // before joining, finally reaches the SDK.
        setSpeakerOn(speakerMuted)

        muteVideo(videoMuted)
    }

    /**
     * Must run while room is still set. It removes both listeners, unsubscribes every remote
     * user's streams and unpublishes the local stream, ignoring each outcome.
     */
    private fun unregisterListeners() {
        room?.let { r ->
            r.unRegisterEventsListener(eventsListener)
            r.unRegisterStatusReportListener(statusListener)

            r.remoteUsers?.forEach { k ->
                k.value.unSubscribeAVStream(k.value.remoteAVStreams, noopCallback)
            }

            r.localUser?.unPublishDefaultAVStream(noopCallback)
        }
    }
}
