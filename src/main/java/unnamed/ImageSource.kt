/*
 * Wraps each way of locating an image as its own variant: file name, URL, asset name, raw resource
 * id or content URI, plus JSON text held directly. Because the interface is sealed, a `when` over
 * it can cover every case.
 */
package unnamed

import android.net.Uri

sealed interface ImageSource {

    @JvmInline
    value class File(val fileName: kotlin.String): ImageSource

    @JvmInline
    value class Url(val url: kotlin.String): ImageSource

    @JvmInline
    value class Asset(val assetName: kotlin.String): ImageSource

    @JvmInline
    value class JsonString(val jsonString: kotlin.String): ImageSource

    @JvmInline
    value class RawRes(val resId: Int): ImageSource

    @JvmInline
    value class ContentProvider(val uri: Uri): ImageSource
}
