package unnamed

/**
 * Returns the authority of this URL: the username, password, host and port, if present.
 * The port is only included when it is specified and differs from the protocol's default.
 */
public val Url.authority: String
  get() = buildString {
    append(encodedUserAndPassword())
    // A specified port of 0 counts as no port, so the host is appended alone, as for the default
    // port.
    append(if (specifiedPort() == 0 || specifiedPort() == protocol().defaultPort()) host() else UrlUtils.hostWithPort(this@authority))
  }

/**
 * Returns the username and password part of the authority, without the host or port.
 */
public fun Url.encodedUserAndPassword(): String = buildString {
  UrlUtils.appendUserAndPassword(this, user(), password())
}
