package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values differ from the constant names, e.g. AUDIO carries "audio_page".
 */
enum class MediaType2 {
    @SerializedName("image")
    IMAGE,

    @SerializedName("video")
    VIDEO,

    @SerializedName("audio_page")
    AUDIO,

    @SerializedName("web_task")
    WEB_TASK,

    @SerializedName("webView")
    WEB,
}
