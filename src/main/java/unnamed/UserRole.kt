package unnamed

/** Whose geo server the geo SDK asks a [UrlProvider] for: a consumer's (the parent) or a producer's (a child). */
enum class UserRole {
    CONSUMER,
    PRODUCER
}
