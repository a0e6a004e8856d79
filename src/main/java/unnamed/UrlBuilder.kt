package unnamed

public class UrlBuilder(
    protocol: UrlProtocol = UrlProtocol.HTTP,
    host: String = "",
    port: Int = 0,
    user: String? = null,
    password: String? = null,
    pathSegments: List<String> = emptyList(),
    parameters: UrlParameters = UrlParameters.EMPTY,
    fragment: String = "",
    trailingQuery: Boolean = false,
) {

    public companion object {

        /**
         * Parsed once, on first use of the companion; supplies the host, protocol and port that
         * applyDefaults fills in.
         */
        private val defaultUrl: Url = parseUrl(UrlBuilder.origin)
    }

    /**
     * Protocol part of the URL (e.g., "https")
     */
    public var protocol: UrlProtocol = protocol

    /**
     * Host part of the URL (e.g., "example.com")
     */
    public var host: String = host

    /**
     * Port number, or 0 if no port is specified
     */
    public var port: Int = port

    public var trailingQuery: Boolean = trailingQuery

    /**
     * Credentials are stored encoded; the user and password properties decode on every read.
     */
    public var encodedUser: String? = user?.encodeUrlParameter()

    public var encodedPassword: String? = password?.encodeUrlParameter()

    public var user: String?
        get() = encodedUser?.decodeUrlPart()
        set(value) {
            encodedUser = value?.encodeUrlParameter()
        }

    public val password: String?
        get() = encodedPassword?.decodeUrlPart()

    public var encodedFragment: String = fragment.encodeFragment()

    public val fragment: String get() = encodedFragment.decodeFragment()

    /**
     * List of the URL-encoded path segments
     */
    public var encodedPathSegments: List<String> = pathSegments.map { it.pathSegmentEncode() }

    public val pathSegments: List<String> get() = encodedPathSegments.map { it.decodeUrlPart() }

    public var queryParameters: UrlParametersBuilder = encodeParameters(parameters)
        set(value) {
            field = value
            // Keeps the decoding view bound to the new parameters; without this it would keep
            // editing the old builder.
            queryBuilder = DecodedParametersBuilder(value)
        }

    // Decoding view over [queryParameters]; replaced whenever [queryParameters] is set
    public var queryBuilder: UrlParametersBuilder = DecodedParametersBuilder(queryParameters)
        private set

    // Fills in host, protocol and port from the default URL when no host is set (except for file URLs)
    private fun applyDefaults() {
        // File URLs may legitimately have an empty host, so they are left as they are.
        if (host.isEmpty() && protocol.name != "file") {
            host = defaultUrl.host
            // HTTP is the constructor default, so an HTTP builder takes the default URL's
            // protocol; any other protocol is kept.
            if (protocol == UrlProtocol.HTTP) {
                protocol = defaultUrl.protocol
            }
            // Port 0 means no port was given.
            if (port == 0) {
                port = defaultUrl.port
            }
        }
    }

    /**
     * Builds a [Url] from this [UrlBuilder] after applying the defaults.
     */
    public fun build(): Url {
        // Mutates this builder, so later reads of host, protocol and port show the defaults.
        applyDefaults()
        return Url(
            protocol,
            host,
            port,
            pathSegments,
            queryBuilder.build(),
            fragment,
            user,
            password,
            trailingQuery,
            buildString()
        )
    }

    /**
     * Returns the string representation of this builder after applying the defaults.
     */
    public fun buildString(): String {
        applyDefaults()

        return appendTo(StringBuilder(256)).toString()
    }

    /**
     * Does not apply defaults, so the result can differ from buildString() and the builder is left
     * unchanged.
     */
    override fun toString(): String = appendTo(StringBuilder(256)).toString()

}
