package unnamed

/** Reacts to a new launch intent. */
interface NewIntentHandler {
    fun handle()
}
