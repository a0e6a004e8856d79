// Stand-in for the RongCloud RTC SDK's video view (see cn/rongcloud/rtc/RongRTC.kt): a SurfaceView that
// draws nothing and keeps its scaling type.
package cn.rongcloud.rtc.engine.view

import android.content.Context
import android.view.SurfaceView
import cn.rongcloud.rtc.core.RendererCommon

class RongRTCVideoView(context: Context) : SurfaceView(context) {
    var scalingType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT
        private set

    fun setScalingType(type: RendererCommon.ScalingType) {
        scalingType = type
    }
}
