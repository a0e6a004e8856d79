// Stand-in for the RongCloud RTC SDK's room users (see cn/rongcloud/rtc/RongRTC.kt): the local user
// publishes at once; a remote user's streams are subscribed at once.
package cn.rongcloud.rtc.user

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream

class RongRTCLocalUser {
    var isPublishing = false
        private set

    fun publishDefaultAVStream(callback: RongRTCResultUICallBack) {
        isPublishing = true
        callback.onUiSuccess()
    }

    fun unPublishDefaultAVStream(callback: RongRTCResultUICallBack) {
        isPublishing = false
        callback.onUiSuccess()
    }
}

class RongRTCRemoteUser(val userId: String, val extra: String?, val remoteAVStreams: List<RongRTCAVInputStream>) {
    private val subscribed = mutableSetOf<RongRTCAVInputStream>()

    fun subscribeAvStream(streams: List<RongRTCAVInputStream>, callback: RongRTCResultUICallBack) {
        subscribed += streams
        callback.onUiSuccess()
    }

    fun unSubscribeAVStream(streams: List<RongRTCAVInputStream>, callback: RongRTCResultUICallBack) {
        subscribed -= streams.toSet()
        callback.onUiSuccess()
    }
}
