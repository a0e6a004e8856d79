package unnamed

import android.content.Context

/**
 * Интерфейс для открытия ссылок.
 */
interface UrlOpener {
    /**
     * Открыть ссылку по url или по типу.
     *
     * @param context контекст
     * @param type тип ссылки
     * @param referrer источник
     * @param url ссылка для открытия
     */
    fun open(
        context: Context,
        type: LaunchTarget? = null,
        referrer: EntryPoint? = null,
        url: String? = null,
    )

    companion object {
        /** Opens the link in the app that views it (a browser, the store); device selection's shop row calls it so. */
        @JvmStatic
        fun open(context: Context, url: String) = context.openUrlWithFlags(url)
    }
}
