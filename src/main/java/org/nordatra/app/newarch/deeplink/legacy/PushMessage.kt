/*
 * Gson model of a push: its "loc-key" string and its PushData under "data".
 */
package org.nordatra.app.newarch.deeplink.legacy

import com.google.gson.annotations.SerializedName

class PushMessage (
    @SerializedName("loc-key") val locKey: String,
    @SerializedName("data") val data: PushData
)
