// Stand-in for the RongCloud RTC SDK's remote stream (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.stream.remote

import cn.rongcloud.rtc.engine.view.RongRTCVideoView
import cn.rongcloud.rtc.stream.MediaType

class RongRTCAVInputStream(val mediaType: MediaType) {
    var videoView: RongRTCVideoView? = null
        private set

    fun setRongRTCVideoView(view: RongRTCVideoView) { videoView = view }
}
