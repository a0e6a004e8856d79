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
}
