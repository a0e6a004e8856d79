// Stand-in for the RongCloud RTC SDK's stream kinds (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.stream

enum class MediaType { AUDIO, VIDEO }
