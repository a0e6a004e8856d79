// Stand-in for the RongCloud RTC SDK's result callback (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;

public abstract class RongRTCResultUICallBack {
    public abstract void onUiSuccess();

    public abstract void onUiFailed(RTCErrorCode code);
}
