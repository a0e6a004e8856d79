// Stand-in for the RongCloud RTC SDK's room (see cn/rongcloud/rtc/RongRTC.kt): the parent alone in it.
package cn.rongcloud.rtc.room

import cn.rongcloud.rtc.events.RongRTCEventsListener
import cn.rongcloud.rtc.events.RongRTCStatusReportListener
import cn.rongcloud.rtc.user.RongRTCLocalUser
import cn.rongcloud.rtc.user.RongRTCRemoteUser

class RongRTCRoom(val roomId: String) {
    val remoteUsers: Map<String, RongRTCRemoteUser> = emptyMap()
    val localUser: RongRTCLocalUser? = RongRTCLocalUser()
    private val eventsListeners = mutableListOf<RongRTCEventsListener>()
    private val statusListeners = mutableListOf<RongRTCStatusReportListener>()

    fun registerEventsListener(listener: RongRTCEventsListener) { eventsListeners += listener }
    fun unRegisterEventsListener(listener: RongRTCEventsListener) { eventsListeners -= listener }
    fun registerStatusReportListener(listener: RongRTCStatusReportListener) { statusListeners += listener }
    fun unRegisterStatusReportListener(listener: RongRTCStatusReportListener) { statusListeners -= listener }
}
