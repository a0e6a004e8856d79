package org.nordatra.messages.impl.data

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/** The parent's messages screen on the backend: what it lists, and a message marked read. */
interface MessagesApi {

    // The paths are a guess.
    @GET("/messages/getList?method=messages.getList")
    suspend fun getList(): MessagesResponse

    @GET("/messages/setRead?method=messages.setRead")
    suspend fun setRead(@Query("id") id: String): MessagesReadResponse
}

class MessagesResponse(
    @SerializedName("error") val error: Int = 0,
    @SerializedName("result") val result: MessagesDto? = null,
)

class MessagesReadResponse(
    @SerializedName("error") val error: Int = 0,
    @SerializedName("result") val result: Boolean? = null,
)

/** The parent's subscription, the offer made to them (none once paid) and their messages, newest first. */
class MessagesDto(
    // The fields are a guess.
    @SerializedName("subscription") val subscription: SubscriptionDto? = null,
    @SerializedName("promo") val promo: PromoDto? = null,
    @SerializedName("messages") val messages: List<MessageDto>? = null,
)

class SubscriptionDto(
    @SerializedName("active") val active: Boolean = false,
)

/** An offer with its page; it ends at [endsAt] (seconds). */
class PromoDto(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("url") val url: String? = null,
    @SerializedName("endsAt") val endsAt: Long = 0,
)

/** One message: sent at [ts] (seconds), with a page to open when it has [url]. */
class MessageDto(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("ts") val ts: Long = 0,
    @SerializedName("isRead") val isRead: Boolean = false,
    @SerializedName("url") val url: String? = null,
)
