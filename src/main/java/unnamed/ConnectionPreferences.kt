package unnamed

interface ConnectionPreferences {
    /** True once the user started connecting a child. */
    fun isConnectionStarted(): Boolean
}
