/*
 * Builds JSON strings of push-notification settings for one of three vendor categories and keeps
 * the latest one in mData, which getData returns. initWithCall and initWithText write an invite or
 * message template keyed by category. initWithMiPush, initWithHmsPush and initWithGCM write the
 * app and registration identifiers. Each init method starts from a fresh JSONObject and replaces
 * mData wholesale, so only the last successful build is kept.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class JCPushTemplate {
    /**
     * Category codes taken by initWithCall and initWithText; any other value matches no branch, so
     * the stored template is the empty object "{}".
     */
    public static final int XIAOMI = 0;
    public static final int HUAWEI = 1;
    public static final int GCM = 2;

    /**
     * Source-only marker on the category parameters: it is discarded at compile time and adds no
     * runtime check, so callers can still pass any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushManufacturer {

    }

    private static final String TAG = "JCPushTemplate";
    /**
     * Last JSON string built; it is null until an init method succeeds and is never cleared by a
     * failed build.
     */
    private String mData;

    public String getData() {
        return mData;
    }

    /**
     * Builds the call-invite template. Tokens such as ${Caller}, ${CallId} and ${MediaType} are
     * stored verbatim and left unresolved. Only from, caller, payload and huaweiAndroidMessage are
     * inserted from the arguments, and each category writes its own prefix of keys.
     */
    public void initWithCall(
            @PushManufacturer int category,
            String from,
            String caller,
            String payload,
            String huaweiAndroidMessage) {
        JSONObject object = new JSONObject();
        try {
            if (category == XIAOMI) {
                object.put("Notify.MiPush.Invite.Payload",
                        "{\"calltype\":\"${MediaType}\"," +
                                "\"caller\":\"${Caller}\"," +
                                "\"callid\":\"${CallId}\"," +
                                "\"to\":\"" + from + "\"," +
                                "\"resend\":\"${ResendIndex}\"}");
                // Every template in this class uses this same expiration value, stored as a
                // decimal string rather than a number.
                object.put("Notify.MiPush.Invite.Expiration", String.valueOf(1209600L));
                object.put("Notify.MiPush.Invite.Title", "${Caller}");
                object.put("Notify.MiPush.Invite.Description", caller);
                object.put("Notify.MiPush.Invite.PassThrough", payload);
                object.put("Notify.MiPush.Invite.ResendCount", "5");
                object.put("Notify.MiPush.Invite.ResendTimeout", "10");
            } else if (category == HUAWEI) {
                object.put("Notify.HMSPush.Invite.Payload",
                        "{\"calltype\":\"${MediaType}\"," +
                                "\"caller\":\"${Caller}\"," +
                                "\"callid\":\"${CallId}\"," +
                                "\"to\":\"" + from + "\"," +
                                "\"resend\":\"${ResendIndex}\"}");
                object.put("Notify.HMSPush.Invite.Expiration", String.valueOf(1209600L));
                // A null or empty huaweiAndroidMessage is replaced by "{}", so this key always
                // holds JSON object text.
                object.put("Notify.HMSPush.Invite.AndroidMessage", TextUtils.isEmpty(huaweiAndroidMessage) ? "{}" : huaweiAndroidMessage);
                object.put("Notify.HMSPush.Invite.PassThrough", payload);
                object.put("Notify.HMSPush.Invite.Priority", "0");
                object.put("Notify.HMSPush.Invite.CacheMode", "1");
                object.put("Notify.HMSPush.Invite.MsgType", "-1");
                object.put("Notify.HMSPush.Invite.UserType", "0");
                // Resend is turned on only when payload is exactly "1": "1" gives "5", while "0",
                // null or any other value gives "0".
                object.put("Notify.HMSPush.Invite.ResendCount", TextUtils.equals(payload, "1") ? "5" : "0");
                object.put("Notify.HMSPush.Invite.ResendTimeout", "10");
            } else if (category == GCM) {
                object.put("Notify.GCM.Invite.Payload",
                        "{\"calltype\":\"${MediaType}\"," +
                                "\"caller\":\"${Caller}\"," +
                                "\"callid\":\"${CallId}\"," +
                                "\"to\":\"" + from + "\"," +
                                "\"resend\":\"${ResendIndex}\"}");
                object.put("Notify.GCM.Invite.Expiration", String.valueOf(1209600L));
                object.put("Notify.GCM.Invite.ResendCount", "10");
                object.put("Notify.GCM.Invite.ResendTimeout", "10");
            }
        } catch (Exception e) {
            // On failure the method returns before assigning, so mData keeps whatever an earlier
            // call stored, and the log line is the only signal.
            e.printStackTrace();
            JCLog.error(TAG, "Failed to generate call parameters");
            return;
        }
        mData = object.toString();
    }

    /**
     * Builds the message template, and every key embeds sender. For example, sender "bob" gives
     * "Notify.MiPush.Message.Info.bob.Title". Unlike initWithCall, real text can be inserted here
     * instead of a placeholder.
     */
    public void initWithText(
            @PushManufacturer int category,
            String from,
            String sender,
            String text,
            String payload,
            String huaweiAndroidMessage) {
        JSONObject object = new JSONObject();
        try {
            if (category == XIAOMI) {
                object.put("Notify.MiPush.Message.Info." + sender + ".Title", "${Sender}");
                // With no text, Description falls back to the ${Text} placeholder; otherwise the
                // raw text is stored.
                String value = TextUtils.isEmpty(text) ? "${Text}" : text;
                object.put("Notify.MiPush.Message.Info." + sender + ".Description", value);
                // The Payload needs a JSON string literal, so the fallback is wrapped in quotes
                // and real text is escaped with JSONObject.quote. For example, say "hi" becomes
                // "say \"hi\"".
                value = TextUtils.isEmpty(text) ? "\"${Text}\"" : JSONObject.quote(text);
                object.put("Notify.MiPush.Message.Info." + sender + ".Payload",
                        "{\"sender\": \"${Sender}\"," +
                                "\"text\":" + value + "," +
                                "\"to\":\"" + from + "\"}");
                object.put("Notify.MiPush.Message.Info." + sender + ".Expiration", String.valueOf(1209600L));
                object.put("Notify.MiPush.Message.Info." + sender + ".PassThrough", payload);
            } else if (category == HUAWEI) {
                String value = TextUtils.isEmpty(text) ? "\"${Text}\"" : JSONObject.quote(text);
                object.put("Notify.HMSPush.Message.Info." + sender + ".Payload",
                        "{\"sender\":\"${Sender}\"," +
                                "\"text\":" + value + "," +
                                "\"to\":\"" + from + "\"}");
                object.put("Notify.HMSPush.Message.Info." + sender + ".Expiration", String.valueOf(1209600L));
                object.put("Notify.HMSPush.Message.Info." + sender + ".AndroidMessage", TextUtils.isEmpty(huaweiAndroidMessage) ? "{}" : huaweiAndroidMessage);
                object.put("Notify.HMSPush.Message.Info." + sender + ".PassThrough", payload);
            } else if (category == GCM) {
                // GCM always uses the ${Text} placeholder and ignores text, payload and
                // huaweiAndroidMessage. PassThrough is fixed to "1" instead of taken from payload.
                object.put("Notify.GCM.Message.Info." + sender + ".Payload",
                        "{\"sender\":\"${Sender}\"," +
                                "\"text\":\"${Text}\"," +
                                "\"to\":\"" + from + "\"," +
                                "\"resend\":\"${ResendIndex}\"}");
                object.put("Notify.GCM.Message.Info." + sender + ".Expiration", String.valueOf(1209600L));
                object.put("Notify.GCM.Message.Info." + sender + ".ResendCount", "5");
                object.put("Notify.GCM.Message.Info." + sender + ".ResendTimeout", "20");
                object.put("Notify.GCM.Message.Info." + sender + ".PassThrough", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Failed to generate call parameters");
            return;
        }
        mData = object.toString();
    }

    /**
     * Writes appId under AppId and appKey under RegId. Like the other init methods, it leaves
     * mData untouched if the put fails.
     */
    public void initWithMiPush(String appId, String appKey) {
        JSONObject object = new JSONObject();
        try {
            object.put("Notify.MiPush.AppId", appId);
            object.put("Notify.MiPush.RegId", appKey);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generated mi push failed");
            return;
        }
        mData = object.toString();
    }

    public void initWithHmsPush(String appId, String cert) {
        JSONObject object = new JSONObject();
        try {
            object.put("Notify.HMSPush.AppId", appId);
            object.put("Notify.HMSPush.Token", cert);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generate Huawei push failure");
            return;
        }
        mData = object.toString();
    }

    public void initWithGCM(String appId, String cert) {
        JSONObject object = new JSONObject();
        try {
            object.put("Notify.GCM.SenderId", appId);
            object.put("Notify.GCM.RegId", cert);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generate GCM push failed");
            return;
        }
        mData = object.toString();
    }
}
