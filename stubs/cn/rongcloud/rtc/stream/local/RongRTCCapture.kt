// Stand-in for the RongCloud RTC SDK's camera and microphone capture (see cn/rongcloud/rtc/RongRTC.kt):
// it keeps its settings and flags; nothing is captured.
package cn.rongcloud.rtc.stream.local

import cn.rongcloud.rtc.RongRTCConfig
import cn.rongcloud.rtc.engine.view.RongRTCVideoView

class RongRTCCapture private constructor() {
    var config: RongRTCConfig? = null
        private set
    var videoView: RongRTCVideoView? = null
        private set
    var isCapturing = false
        private set
    var isMicrophoneMuted = false
        private set
    var isLocalVideoMuted = false
        private set
    var isFrontCamera = true
        private set

    fun setRTCConfig(config: RongRTCConfig) { this.config = config }
    fun setRongRTCVideoView(view: RongRTCVideoView) { videoView = view }
    fun startCameraCapture() { isCapturing = true }
    fun muteMicrophone(mute: Boolean) { isMicrophoneMuted = mute }
    fun muteLocalVideo(mute: Boolean) { isLocalVideoMuted = mute }
    fun switchCamera() { isFrontCamera = !isFrontCamera }

    companion object {
        private val instance = RongRTCCapture()
        @JvmStatic fun getInstance(): RongRTCCapture = instance
    }
}
