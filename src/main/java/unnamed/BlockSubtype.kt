package unnamed

/** The kind of a feed highlight a deeplink scrolls to (its `blockSubtype` parameter), kept as it came. */
@JvmInline
value class BlockSubtype(val value: String) {
    companion object {
        fun fromValue(value: String?): BlockSubtype? = value?.let(::BlockSubtype)
    }
}
