package unnamed

/**
 * Проверка хоста.
 * Может работать как с IPv4, так и с IPv6 адресами (IPv6 - в квадратных скобках)
 */
private val ipv4Regex = digits then "." then digits then "." then digits then "." then digits

/**
 * IPv6 must be bracketed, with at least one hex digit or colon inside.
 */
private val ipv6Regex = "[" then atLeastOne(hex or ":") then "]"

private val hostMatcher = (ipv4Regex or ipv6Regex).buildRegexParser()

internal fun isValidHost(host: String): Boolean =
    hostMatcher.match(host)
