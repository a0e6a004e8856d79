package unnamed

/** Resolver that never resolves anything: every class name yields null. */
object NullClassResolver : ClassResolver() {
    /**
     * Void? admits only null, so no resolved value can ever be returned.
     */
    override fun resolve(className: String): Void? = null
}
