package unnamed

/** The app's server addresses, as the modules that build API clients name them. */
typealias ApiKeyStore = org.nordatra.urls.domain.UrlsProvider
