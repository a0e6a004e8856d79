package unnamed

import android.net.Uri

/**
 * Maps [String] to [Uri]
 */
class UriParser : w77<String, Uri> {

    /**
     * The context is ignored. Uri.parse does not validate, so malformed input still yields a Uri.
     */
    override fun a(input: String, ctx: RequestContext): Uri {
        return Uri.parse(input)
    }
}
