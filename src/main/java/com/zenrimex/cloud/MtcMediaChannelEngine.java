/*
 * Turns conference requests carried in JCMediaChannelParam objects into calls on the native
 * MtcConf, MtcSgw and MtcUe APIs and wraps each outcome in a JCResult. A single shared instance is
 * reached through getInstance. Its constructor registers it with MtcEngine, so beforeCliStart can
 * set conference-database options before the client starts. Most methods pack options into JSON
 * strings, map user IDs to URIs through MtcEngine.userIdToUserUri, and report success only when
 * the native call returns ZOK. The join methods instead return the session handle, and the query
 * and SIP-invite methods return the cookie generated for the request.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcConf;
import com.justalk.cloud.lemon.MtcConfConstants;
import com.justalk.cloud.lemon.MtcConfDb;
import com.justalk.cloud.lemon.MtcConstants;
import com.justalk.cloud.lemon.MtcSgw;
import com.justalk.cloud.lemon.MtcUe;
import com.justalk.cloud.lemon.MtcUserConstants;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Base64Codec;

class MtcMediaChannelEngine implements MtcConstants, MtcConfConstants, MtcUserConstants, MtcEngine.MtcInitNotifyListener {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization guarantees a single construction across threads.
     */
    private static final class MtcMediaChannelEngineHolder {
        private static final MtcMediaChannelEngine INSTANCE = new MtcMediaChannelEngine();
    }

    private AtomicInteger mCookie = new AtomicInteger(0);

    static MtcMediaChannelEngine getInstance() {
        return MtcMediaChannelEngineHolder.INSTANCE;
    }

    /**
     * The constructor is public, so any extra instance built directly would also register itself
     * as an init listener beside the shared one.
     */
    public MtcMediaChannelEngine() {
        MtcEngine.getInstance().addMtcInitNotifyListener(this);
    }

    /**
     * Runs before the client starts: statistics are enabled according to loginAgain, and the MTU
     * size is fixed at 1236.
     */
    @Override
    public void beforeCliStart(boolean loginAgain) {
        MtcConfDb.Mtc_ConfDbSetStsEnable(loginAgain);
        MtcConfDb.Mtc_ConfDbSetMtuSize(1236L);
    }

    @Override
    public void afterCliStart() {
    }

    JCResult joinConf(final JCMediaChannelParam.ConfJoin param) {
        // Initial conference state flags
        int state;
        // The base state is 11 with local audio and 3 without. Local video adds 4, and customState
        // is added arithmetically on top. For example, audio and video with customState 0 give 15,
        // and video alone gives 7.
        if (param.localAudio) {
            state = 11;
        } else {
            state = 3;
        }

        if (param.localVideo) {
            state = state + 4;
        }
        state = state + param.customState;

        try {
            int cookie = MtcEngine.genCookie();
            JSONObject object = new JSONObject();
            long session;
            // URI mode joins with only state and display name. Room mode passes the full option
            // set and regionId to Mtc_ConfJoinRoom.
            if (param.joinUriMode) {
                object.put("MtcConfStateKey", state);
                object.put("MtcConfDisplayNameKey", param.displayName);
                // customRole | 7 always sets the lowest three role bits, so customRole 8 becomes
                // 15 and 0 becomes 7.
                session = MtcConf.Mtc_ConfJoin(param.channelId,
                        cookie,
                        param.password,
                        param.customRole | 7,
                        object.toString());
            } else {
                // Optional keys are left out when unset: empty strings, heartbeat values of -1, a
                // zero bitrate or image ratio, negative maxSender, and smoothMode false.
                object.put("MtcConfCapacityKey", param.capacity);
                if (!TextUtils.isEmpty(param.webCastingUri)) {
                    object.put("MtcConfWebCastingUriKey", param.webCastingUri);
                }
                if (!TextUtils.isEmpty(param.password)) {
                    object.put("MtcConfPasswordKey", param.password);
                }
                object.put("MtcConfQualityGradeKey", param.maxResolution);
                if (param.smoothMode) {
                    object.put("MtcConfSmoothModeKey", param.smoothMode);
                }
                if (param.heartbeatTime != -1) {
                    object.put("MtcConfHbTimeKey", param.heartbeatTime);
                }
                if (param.heartbeatTimeout != -1) {
                    object.put("MtcConfHbTimeoutKey", param.heartbeatTimeout);
                }
                object.put("MtcConfRoleKey", param.customRole | 7);
                object.put("MtcConfFpsKey", param.frameRate);
                if (!TextUtils.isEmpty(param.customProperty)) {
                    // customProperty is Base64-encoded from its bytes in the platform default
                    // charset.
                    object.put("MtcConfDataKey", Base64Codec.encodeToString(param.customProperty.getBytes(), 0));
                }
                if (!TextUtils.isEmpty(param.resolutionInfo)) {
                    object.put("MtcConfResolutionInfoKey", param.resolutionInfo);
                }
                if (param.defaultBitrate != 0) {
                    object.put("MtcConfDefaultBitrateKey", param.defaultBitrate);
                }
                if (param.imageRatio != 0) {
                    object.put("MtcConfImageRatioKey", String.valueOf(param.imageRatio));
                }
                if (param.maxSender >= 0) {
                    object.put("MtcConfMaxSenderKey", param.maxSender);
                }

                object.put("MtcConfStateKey", state);
                session = MtcConf.Mtc_ConfJoinRoom(param.regionId,
                        param.channelId,
                        cookie,
                        param.displayName,
                        true,
                        object.toString());
            }
            // ZMAXUINT from the native call marks a failed join; any other value is returned to
            // the caller as the session handle.
            if (session != ZMAXUINT) {
                return new JCResult(true, session);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JCResult(false);
    }

    /**
     * Works like the URI branch of joinConf, but with a fixed state of 3 and role | 7.
     */
    JCResult joinConfEx(final JCMediaChannelParam.ConfJoinEx param) {
        try {
            JSONObject object = new JSONObject();
            object.put("MtcConfStateKey", 3);
            object.put("MtcConfDisplayNameKey", param.displayName);
            long session = MtcConf.Mtc_ConfJoin(param.confUri,
                    MtcEngine.genCookie(),
                    param.password,
                    param.role | 7,
                    object.toString());
            if (session != ZMAXUINT) {
                return new JCResult(true, session);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JCResult(false);
    }

    /**
     * Type 0 leaves the conference and type 1 cancels a reservation. Any other type keeps ZFAILED
     * and reports failure.
     */
    JCResult leaveConf(final JCMediaChannelParam.ConfLeave param) {
        int result = ZFAILED;
        if (param.type == 0) {
            result = MtcConf.Mtc_ConfLeave(param.confId);
        } else if (param.type == 1) {
            result = MtcConf.Mtc_ConfCancelReservation(0L, param.confId);
        }
        return new JCResult(result == ZOK);
    }

    /**
     * Gathers the three conference-wide statistics and per-participant entries into one JSON
     * object. Empty results become "", and participants with no statistics are skipped. For
     * example, parts [a, b] with only a reporting give Participants [{"a":"..."}].
     */
    JCResult confStatistics(final JCMediaChannelParam.ConfStatistics param) {
        try {
            JSONObject object = new JSONObject();

            String stringConfig = MtcConf.Mtc_ConfGetStatistics(param.confId, "MtcConfStsConfig", null);
            object.put("Config", TextUtils.isEmpty(stringConfig) ? "" : stringConfig);

            String stringNetwork = MtcConf.Mtc_ConfGetStatistics(param.confId, "MtcConfStsNetwork", null);
            object.put("Network", TextUtils.isEmpty(stringNetwork) ? "" : stringNetwork);

            String stringTransport = MtcConf.Mtc_ConfGetStatistics(param.confId, "MtcConfStsTransport", null);
            object.put("Transport", TextUtils.isEmpty(stringTransport) ? "" : stringTransport);

            JSONArray array = new JSONArray();
            for (String userid : param.parts) {
                String stringStatistics = MtcConf.Mtc_ConfGetStatistics(param.confId, "MtcConfStsParticipant", MtcEngine.userIdToUserUri(userid));
                if (!TextUtils.isEmpty(stringStatistics)) {
                    JSONObject xobject = new JSONObject();
                    xobject.put(userid, stringStatistics);
                    array.put(xobject);
                }
            }
            object.put("Participants", array);

            return new JCResult(true, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Even after a JSONException, the result reports success, with an empty string as its
        // data.
        return new JCResult(true, "");
    }

    JCResult confMedia(final JCMediaChannelParam.ConfMedia param) {
        int result = ZFALSE;
        // Types 0, 1 and 2 start or stop sending with masks 1, 2 and 3 respectively, chosen by
        // param.on.
        if (param.type == 0) {
            if (param.on) {
                result = MtcConf.Mtc_ConfStartSend(param.confId, 1L);
            } else {
                result = MtcConf.Mtc_ConfStopSend(param.confId, 1L);
            }
        } else if (param.type == 1) {
            if (param.on) {
                result = MtcConf.Mtc_ConfStartSend(param.confId, 2L);
            } else {
                result = MtcConf.Mtc_ConfStopSend(param.confId, 2L);
            }
        } else if (param.type == 2) {
            if (param.on) {
                result = MtcConf.Mtc_ConfStartSend(param.confId, 3L);
            } else {
                result = MtcConf.Mtc_ConfStopSend(param.confId, 3L);
            }
        } else if (param.type == 5) {
            result = MtcConf.Mtc_ConfSubscribeAudio(param.confId, param.on);
        } else if (param.type == 3) {
            // If building the JSON throws, result keeps its initial ZFALSE.
            try {
                JSONObject object = new JSONObject();
                object.put("MtcConfUserUriKey", param.uri);
                object.put("MtcConfPictureHeightKey", param.pictureHight);
                object.put("MtcConfPictureWidthKey", param.pictureWidth);
                result = MtcConf.Mtc_ConfCommand(param.confId, "MtcConfCmdRequestVideoX", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (param.type == 4) {
            result = MtcConf.Mtc_ConfSetVideoCapture(param.confId, param.camera);
        } else if (param.type == 6) {
            if (param.on) {
                result = MtcConf.Mtc_ConfStartCdn(param.confId);
            } else {
                result = MtcConf.Mtc_ConfStopCdn(param.confId);
            }
        } else if (param.type == 7) {
            result = MtcConf.Mtc_ConfCommand(param.confId, param.on ? "MtcConfCmdReplayStartRecord" : "MtcConfCmdReplayStopRecord", param.recordParam);
        } else if (param.type == 8) {
            if (param.on) {
                result = MtcConf.Mtc_ConfSetScreenCapture(param.confId, param.camera);
                // The screen user is set only after Mtc_ConfSetScreenCapture returns ZOK. Options
                // equal to 0 are omitted, and an empty option object is passed as null.
                if (result == ZOK) {
                    JSONObject object = new JSONObject();
                    try {
                        if (param.screenShareBitrate != 0) {
                            object.put("MtcConfScreenVideoBitrateKey", param.screenShareBitrate);
                        }
                        if (param.screenShareFrameRate != 0) {
                            object.put("MtcConfScreenVideoFramerateKey", param.screenShareFrameRate);
                        }
                        if (param.screenShareResolution != 0) {
                            object.put("MtcConfScreenVideoSizeKey", param.screenShareResolution);
                        }

                        String userUri = MtcUe.Mtc_UeGetUri();
                        String screenParam = null;
                        if (object.length() != 0) {
                            screenParam = object.toString();
                        }
                        result = MtcConf.Mtc_ConfSetScreenUser(param.confId, userUri, screenParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Turning sharing off clears the screen user by passing a null URI and null
                // parameters.
                result = MtcConf.Mtc_ConfSetScreenUser(param.confId, null, null);
            }
        } else if (param.type == 9) {
            result = MtcConf.Mtc_ConfSetAdaptiveAspect(param.confId, param.on, param.ratio);
        } else if (param.type == 10) {
            result = MtcConf.Mtc_ConfSubscribeUserAudio(param.confId, MtcEngine.userIdToUserUri(param.userId), param.on);
        }
        return new JCResult(result == ZOK);
    }

    JCResult sendConfMessage(final JCMediaChannelParam.ConfMessage param) {
        int result = ZFAILED;
        if (TextUtils.isEmpty(param.toUserID)) {
            // Broadcasts longer than 4 * 1024 = 4096 characters go as bypass data whatever the
            // type, for example a 5000-character message. Directed messages never take this path.
            if (param.content.length() > 4 * 1024) {
                result = MtcConf.Mtc_ConfSendBypassData(param.confId, param.type, param.content);
            } else {
                // The check looks for the quoted token "text". A type such as {"type":"text"} uses
                // Mtc_ConfSendText, but a bare text does not.
                if (param.type.contains("\"text\"")) {
                    result = MtcConf.Mtc_ConfSendText(param.confId, null, param.content);
                } else {
                    result = MtcConf.Mtc_ConfSendData(param.confId, null, param.type, param.content);
                }
            }
        } else {
            String userUri = MtcEngine.userIdToUserUri(param.toUserID);
            if (param.type.contains("\"text\"")) {
                result = MtcConf.Mtc_ConfSendText(param.confId, userUri, param.content);
            } else {
                result = MtcConf.Mtc_ConfSendData(param.confId, userUri, param.type, param.content);
            }
        }
        return new JCResult(result == ZOK);
    }

    /**
     * Queries in region 0 and returns the generated cookie together with the status.
     */
    JCResult queryConf(final JCMediaChannelParam.ConfQuery param) {
        int cookie = MtcEngine.genCookie();
        int result = MtcConf.Mtc_ConfQueryRoom(0, param.channelId, cookie);
        return new JCResult(result == ZOK, cookie, 0);
    }

    JCResult confUpdateCustomProperty(final JCMediaChannelParam.ConfCustomProperty param) {
        // Unlike joinConf, which encodes with flag 0, this call passes flag 2 to Base64Codec.
        int result = MtcConf.Mtc_ConfSetProp(param.confId, "MtcConfDataKey", Base64Codec.encodeToString(param.customProperty.getBytes(), 2));
        return new JCResult(result == ZOK, 0, 0);
    }

    JCResult confInviteSipUser(final JCMediaChannelParam.ConfInviteSipUser param) {
        int cookie = MtcEngine.genCookie();
        // Empty optional strings are turned into null before the gateway call, and channelNumber
        // is passed as its decimal string.
        int result = MtcSgw.Mtc_SgwDeliSipInviteX(cookie,
                String.valueOf(param.channelNumber),
                param.password,
                param.userId,
                TextUtils.isEmpty(param.callerNum) ? null : param.callerNum,
                TextUtils.isEmpty(param.coreNetId) ? null : param.coreNetId,
                TextUtils.isEmpty(param.param) ? null : param.param);
        return new JCResult(result == ZOK, cookie, 0);
    }

    JCResult confSetState(final JCMediaChannelParam.ConfSetState param) {
        // Both masks and both values are combined with bitwise OR. For example, maskState 1 with
        // maskCustomState 256 gives mask 257.
        int result = MtcConf.Mtc_ConfSetState(param.confId, MtcEngine.userIdToUserUri(param.userId),
                param.maskState | param.maskCustomState, param.customState | param.state);
        return new JCResult(result == ZOK);
    }

    JCResult confSetRole(final JCMediaChannelParam.ConfSetRole param) {
        int result = MtcConf.Mtc_ConfSetRole(param.confId, MtcEngine.userIdToUserUri(param.userId),
                param.maskRole | param.maskCustomRole, param.customRole | param.role);
        return new JCResult(result == ZOK);
    }

    JCResult confKick(final JCMediaChannelParam.ConfKick param) {
        int result = MtcConf.Mtc_ConfKickUser(param.confId, MtcEngine.userIdToUserUri(param.userId));
        return new JCResult(result == ZOK);
    }

    JCResult confSetAdaptiveAspect(final JCMediaChannelParam.ConfSetAdaptiveAspect param) {
        // Always enables adaptive aspect, passing true with the given ratio.
        int result = MtcConf.Mtc_ConfSetAdaptiveAspect(param.confId, true, param.ratio);
        return new JCResult(result == ZOK);
    }

    JCResult confSendCmd(final JCMediaChannelParam.ConfCommand param) {
        // Names not starting with "Mtc" get the "MtcConfCmd" prefix, written back into param.name,
        // so "Foo" becomes "MtcConfCmdFoo". A repeat call with the same param keeps that name,
        // because it now starts with "Mtc".
        if (!param.name.startsWith("Mtc")) {
            param.name = "MtcConfCmd" + param.name;
        }
        int result = MtcConf.Mtc_ConfCommand(param.confId, param.name, param.param);
        return new JCResult(result == ZOK);
    }
}
