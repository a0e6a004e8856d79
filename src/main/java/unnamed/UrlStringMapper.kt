package unnamed

import okhttp3.HttpUrl

/**
 * [Mapper] interface implementation to map [HttpUrl] objects to string representations.
 */
public class UrlStringMapper : Mapper<HttpUrl, String> {
    /**
     * Maps a given URL to a string representation.
     *
     * @param url The URL of type [HttpUrl] to be mapped.
     * @param metadata The [RequestContext]; not used by this mapper.
     *
     * @return The string representation of the URL of type [String].
     */
    override fun map(url: HttpUrl, metadata: RequestContext): String = url.toString()
}
