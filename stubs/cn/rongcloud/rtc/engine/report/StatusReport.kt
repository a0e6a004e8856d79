// Stand-in for the RongCloud RTC SDK's connection statistics (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.engine.report

class StatusReport
