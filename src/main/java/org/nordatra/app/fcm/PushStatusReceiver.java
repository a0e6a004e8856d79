/*
 * Turns push lifecycle broadcasts into status reports. The action prefix picks "closed",
 * "delivered" or "opened", which is sent with the push id through a PushStatusRequest. Broadcasts
 * with any other action, or with no action or push id, are dropped.
 */
package org.nordatra.app.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.PushStatusRequest;

public class PushStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        final String pushId = intent.getStringExtra("EXTRA_PUSH_ID");

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(pushId))
            return;

        String status = null;

        // Prefix matching lets actions carry a suffix after the known name.
        if (action.startsWith("push_cancelled")) {
            status = "closed";
        } else if (action.startsWith("push_delivered")) {
            status = "delivered";
        } else if (action.startsWith("push_opened")) {
            status = "opened";
        } else {
            return;
        }

        sendStatus(pushId, status);
    }

    private static void sendStatus(String pid, String status) {
        if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(pid)) {
            new PushStatusRequest(pid, status).execute();
        }
    }
}
