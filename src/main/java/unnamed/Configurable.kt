package unnamed

interface Configurable<out T : Configurable<T, Options>, Options : bqb> {

    fun a(options: Options)

    fun b(): Options

    // Applies the block to a copy of the current options, then stores that copy.
    fun c(block: Options.() -> Unit): T {
        // The block edits the copy, so the stored options change only through a().
        val newOptions = b().a() as Options
        block(newOptions)
        a(newOptions)
        // Returning this as T lets calls be chained on the concrete type.
        return this as T
    }
}
