// Stand-in for the RongCloud RTC SDK's room events listener (see cn/rongcloud/rtc/RongRTC.kt).
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import io.rong.imlib.model.Message;
import java.util.List;

public abstract class RongRTCEventsListener {
    public abstract void onVideoTrackAdd(String userId, String tag);

    public abstract void onFirstFrameDraw(String userId, String tag);

    public abstract void onLeaveRoom();

    public abstract void onUserJoined(RongRTCRemoteUser remoteUser);

    public abstract void onUserLeft(RongRTCRemoteUser remoteUser);

    public abstract void onUserOffline(RongRTCRemoteUser remoteUser);

    public abstract void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> resources);

    public abstract void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enable);

    public abstract void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean mute);

    public abstract void onReceiveMessage(Message message);

    public abstract void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> resources);
}
