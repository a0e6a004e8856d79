// Stand-in for the RongCloud RTC SDK's video scaling types (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.core

object RendererCommon {
    enum class ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }
}
