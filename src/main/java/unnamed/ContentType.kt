package unnamed

import com.google.gson.annotations.SerializedName

/** The kind of a short content card (its "subType"): a text, a text with a button, or a poll. */
enum class ContentType(val value: String) {
    @SerializedName("text")
    TEXT("text"),

    @SerializedName("button")
    BUTTON("button"),

    @SerializedName("poll")
    POLL("poll"),

    UNKNOWN("unknown");

    companion object {
        fun fromValue(value: String?): ContentType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
