// Stand-in for the RongCloud RTC SDK (the watch video call's engine; no registry serves it): the members the
// watch's call manager calls. No media flows: a room is joined with the parent alone in it, the camera
// capture keeps only its flags, and a video view is a plain SurfaceView.
package cn.rongcloud.rtc

import android.content.Context
import cn.rongcloud.rtc.callback.JoinRoomUICallBack
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack
import cn.rongcloud.rtc.engine.view.RongRTCVideoView
import cn.rongcloud.rtc.room.RongRTCRoom

/** Why an RTC call failed. */
enum class RTCErrorCode { RongRTCCodeOk, RongRTCCodeNotInRoom }

/** The media settings a capture is made with. */
class RongRTCConfig private constructor(val videoProfile: RongRTCVideoProfile, val audioCodec: AudioCodecType) {
    enum class RongRTCVideoProfile { RONGRTC_VIDEO_PROFILE_240P_15f }
    enum class AudioCodecType { OPUS }

    class Builder {
        private var videoProfile = RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_240P_15f
        private var audioCodec = AudioCodecType.OPUS
        fun videoProfile(profile: RongRTCVideoProfile) = apply { videoProfile = profile }
        fun setAudioCodec(codec: AudioCodecType) = apply { audioCodec = codec }
        fun build() = RongRTCConfig(videoProfile, audioCodec)
    }
}

/** Whether this device is in a room now. */
class CenterManager private constructor() {
    var isInRoom: Boolean = false
        internal set

    companion object {
        private val instance = CenterManager()
        @JvmStatic fun getInstance(): CenterManager = instance
    }
}

/** Joins and leaves rooms; the rooms it joins hold no one else. */
class RongRTCEngine private constructor() {
    private val rooms = HashMap<String, RongRTCRoom>()

    fun joinRoom(roomId: String, callback: JoinRoomUICallBack) {
        val room = rooms.getOrPut(roomId) { RongRTCRoom(roomId) }
        CenterManager.getInstance().isInRoom = true
        callback.onUiSuccess(room)
    }

    fun quitRoom(roomId: String, callback: RongRTCResultUICallBack) {
        if (rooms.remove(roomId) == null) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom)
            return
        }
        CenterManager.getInstance().isInRoom = rooms.isNotEmpty()
        callback.onUiSuccess()
    }

    fun createVideoView(context: Context): RongRTCVideoView = RongRTCVideoView(context)

    companion object {
        private val instance = RongRTCEngine()
        @JvmStatic fun getInstance(): RongRTCEngine = instance
    }
}
