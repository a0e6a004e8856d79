/*
 * Turns a Uri into the string a cache looks it up by, so requests share an entry only when their
 * keys match. The suffix keeps light and dark resource loads apart.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri

class UriCacheKeyer : Keyer<Uri> {
    override fun cacheKey(data: Uri, options: RequestContext): String {
        // Resource URIs also key on the configuration's night mode
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val nightMode = options.context.resources.configuration.nightMode
            "$data-$nightMode"
        } else {
            data.toString()
        }
    }
}
