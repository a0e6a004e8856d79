package unnamed

import android.content.Context

import com.zenrimex.cloud.JCCall
import com.zenrimex.cloud.JCCallCallback
import com.zenrimex.cloud.JCCallItem
import com.zenrimex.cloud.JCClient
import com.zenrimex.cloud.JCClientCallback
import com.zenrimex.cloud.JCMediaDevice
import com.zenrimex.cloud.JCMediaDeviceCallback
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.LoginParam
import com.zenrimex.cloud.MediaConfig

private const val APP_KEY = "YOUR_ZENRIMEX_APP_KEY"

/**
 * Client, media device and call are built once in init. If initialize returns early, call stays
 * null and every call-based method does nothing.
 */
class ZenrimexDeviceManager(private val context: Context) : ChildDeviceManager {
    /**
     * Kept so ClientListener.onLogin can run it after a successful login; each login call replaces
     * it.
     */
    var loginCallback: (() -> Unit)? = null
        private set
    /**
     * These flags stop a stream from being started twice. They are cleared whenever it is stopped.
     */
    private var selfVideoStarted: Boolean = false
    private var otherVideoStarted: Boolean = false
    private lateinit var client: JCClient
    private lateinit var mediaDevice: JCMediaDevice
    private var call: JCCall? = null
    private fun log(msg: String) = Logger2.tag("JCManager").log(msg)

    init {
        JCClient.CreateParam(context).let {
            it.sdkLogLevel = 3
            initialize(it)
        }
    }

    override fun login(config: DeviceConfig, callback: () -> Unit) {
        // Throws ClassCastException unless config is a VideoManagerInitConfig.
        config as VideoManagerInitConfig

        with(client) {
            // Stored before login starts so onLogin can invoke it.
            loginCallback = callback

            if (state == 1) {
                login(config.userId, config.password, LoginParam())
            }

            // In any other state neither step runs now; the callback still fires from onLogin if a
            // later login succeeds.
            if (state == 3) callback()
        }
    }

    override fun switchCamera() {
        mediaDevice.switchCamera()
    }

    override fun joinRoom(roomConfig: CallAnswerRequest) {
        roomConfig as ParentAnswerRequest

        // With no call object, response is null and only logged.
        val response = call?.call(roomConfig.roomId, true, JCCall.CallParam("video", roomConfig.token))
        log("joinRoom: $response")

        // onCallItemAdd may also start self video for the same item.
        call?.activeCallItem?.let { startSelfVideo(it) }
    }

    override fun leaveRoom(callback: () -> Unit) {
        call?.run {
            activeCallItem?.let {
                stopSelfVideo(it)
                stopOtherVideo(it)
            }
        }
        // Runs even when there is no call or active item. Only video is stopped here; the call
        // itself is not ended.
        callback()
    }

    override fun hasActiveCall() = (call?.activeCallItem != null)


    override var session: ChildDeviceManager.ChildDeviceSession? = null

    override fun muteVideo(isMuted: Boolean) {
        call?.run {
            activeCallItem?.let {
                if (isMuted) {
                    stopSelfVideo(it)
                } else {
                    startSelfVideo(it)
                }
            }
        }
    }

    override fun muteMicrophone(isMuted: Boolean) {
        call?.run {
            activeCallItem?.let { muteMicrophone(it, isMuted) }
        }
    }

    override fun muteSpeaker(isMuted: Boolean) {
        call?.run {
            activeCallItem?.let { muteSpeaker(it, isMuted) }
        }
    }

    override fun close() {
        call?.run {
            activeCallItem?.let {
                stopSelfVideo(it)
                stopOtherVideo(it)
            }
        }

        // With session null, later show requests from startSelfVideo or startOtherVideo are
        // skipped.
        session = null
    }


    private fun initialize(createParam: JCClient.CreateParam): Boolean {
        client = JCClient.create(context,
            APP_KEY,
            ClientListener(),
            createParam).also {
            it.displayName = ""
        }

        if (client.state == 0) return false

        mediaDevice = JCMediaDevice.create(client, MediaDeviceListener()).apply {
            defaultSpeakerOn = true
            setCameraProperty(640, 360, 30)
            setScreenCaptureProperty(640, 640, 10)
            setVideoAngle(0)
        }

        call = JCCall.create(client, mediaDevice, CallListener()).apply {
            // Only one call item at a time, which matches the single activeCallItem used
            // throughout.
            maxCallNum = 1
            termWhenNetDisconnected = true
            updateMediaConfig(MediaConfig.generateByMode(3))
        }

        log("*initialize")

        return true
    }

    private fun stopSelfVideo(it: JCCallItem) {
        it.stopSelfVideo()
        selfVideoStarted = false
    }

    private fun stopOtherVideo(it: JCCallItem) {
        it.stopOtherVideo()
        otherVideoStarted = false
    }

    private fun startSelfVideo(it: JCCallItem) {
        // Starts only if the item uploads self video and it isn't already started. Every other
        // case clears the flag and logs.
        if (it.uploadVideoStreamSelf && !selfVideoStarted) {
            with(it.startSelfVideo(1)) {
                // With no session the view is not shown, but the flag is still set.
                session?.showSelfVideo(videoView, false)
            }
            selfVideoStarted = true
        } else {
            selfVideoStarted = false
            Logger2.log("JCManager startSelfVideo: false")
        }
    }

    private fun startOtherVideo(it: JCCallItem) {
        if (it.uploadVideoStreamOther && !otherVideoStarted) {
            with(it.startOtherVideo(1)) {
                session?.showOtherVideo(videoView)
            }
            otherVideoStarted = true
        } else {
            otherVideoStarted = false
            Logger2.log("JCManager startOtherVideo: false")
        }
    }

    inner class CallListener : JCCallCallback {
        override fun onSipRingInfoReceived(item: JCCallItem?, callSipType: String?) {
            log("onSipRingInfoReceived: $item, $callSipType")
        }

        override fun onCallItemRemove(item: JCCallItem?, reason: Int, description: String?) {
            log("onCallItemRemove: $item, $reason, $description")

            // Clears both flags so the next call item can start its video again.
            item?.let {
                stopSelfVideo(it)
                stopOtherVideo(it)
            }
        }

        override fun onMessageReceive(type: String?, content: String?, item: JCCallItem?) {
            log("onMessageReceive: $type, $content, $item")
        }

        override fun onMissedCallItem(item: JCCallItem?) {
            log("onMissedCallItem: $item")
        }

        override fun onDtmfReceived(item: JCCallItem?, value: Int) {
            log("onDtmfReceived: $item, $value")
        }

        override fun onCallItemAdd(item: JCCallItem?) {
            log("onCallItemAdd: $item")
            item?.let { startSelfVideo(it) }
        }

        override fun onEarlyMediaReceived(item: JCCallItem?) {
            log("onEarlyMediaReceived: $item")
        }

        override fun onCallItemUpdate(item: JCCallItem?, changeParam: JCCallItem.ChangeParam?) {
            log("onCallItemUpdate: $item, $changeParam")

            // Remote video starts only from update events, never when the item is added.
            item?.let { startOtherVideo(it) }
        }
    }

    inner class ClientListener : JCClientCallback {
        override fun onLogout(reason: Int) {
            log("onLogout: $reason")
        }

        override fun onLogin(result: Boolean, reason: Int) {
            log("onLogin: $result, $reason")

            // A failed login leaves loginCallback uncalled.
            if (result) loginCallback?.invoke()
        }

        override fun onOnlineMessageReceive(userId: String?, content: String?) {
            log("onOnlineMessageReceive: $userId, $content")
        }

        override fun onOnlineMessageSendResult(operationId: Int, result: Boolean) {
            log("onOnlineMessageSendResult: $operationId, $result")
        }

        override fun onClientStateChange(state: Int, oldState: Int) {
            log("onClientStateChange: $state, $oldState")
        }

    }

    inner class MediaDeviceListener : JCMediaDeviceCallback {
        override fun onAudioError(background: Boolean) {
            log("onAudioError: $background")
        }

        override fun onVideoError(canvas: JCMediaDeviceVideoCanvas?) {
            log("onVideoError")
        }

        override fun onAudioResume() {
            log("onAudioResume")
        }

        override fun onCameraUpdate() {
            log("onCameraUpdate")
        }

        override fun onNeedKeyFrame() {
            log("onNeedKeyFrame")
        }

        override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas?) {
            log("onRenderStart")
        }

        override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas?) {
            log("onRenderReceived")
        }

        override fun onAudioOutputTypeChange(audioRouteType: Int) {
            log("onAudioOutputTypeChange: $audioRouteType")
        }
    }
}
