package unnamed

import com.google.gson.annotations.SerializedName as n6b

/**
 * The n6b values differ from the constant names, e.g. AUDIO carries "audio_page".
 */
enum class MediaType2 {
    @n6b("image")
    IMAGE,

    @n6b("video")
    VIDEO,

    @n6b("audio_page")
    AUDIO,

    @n6b("web_task")
    WEB_TASK,

    @n6b("webView")
    WEB,
}
