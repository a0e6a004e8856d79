// Stand-in for the RongCloud RTC SDK's statistics listener (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.events

import cn.rongcloud.rtc.engine.report.StatusReport
import java.util.HashMap

interface RongRTCStatusReportListener {
    fun onAudioInputLevel(level: String?)
    fun onAudioReceivedLevel(result: HashMap<String, String>?)
    fun onConnectionStats(statusReport: StatusReport)
}
