/*
 * Forwards every untagged method straight to a single Timber call. The tag factories return a
 * Tagged wrapper that applies its tag before each call.
 */
package unnamed

import timber.log.Timber

/**
 * The app's log: a facade over Timber. Trees planted with [addTree] (LogTree stores records in the
 * log database) receive everything logged here. [tag] and its aliases give a logger that tags
 * each record.
 */
object Logger {

    @JvmStatic
    fun addTree(tree: Timber.Tree) = Timber.plant(tree)

    /**
     * tag, withTag, tagged and forTag each build a new Tagged with the same behaviour, and none of
     * them is cached.
     */
    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun withTag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun tagged(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun forTag(tag: String): Tagged = Tagged(tag)

    /**
     * log(String) is written at debug level, while log(Throwable) is written at error level.
     */
    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    fun log(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun e(message: String) = Timber.e(message)

    @JvmStatic
    fun e(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    @JvmOverloads
    fun error(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun exception(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logError(throwable: Throwable) = Timber.e(throwable)

    /** Logs under one tag. */
    class Tagged(private val tag: String) {
        // Timber.tag applies to the next call only, so the tag is set again before every log line
        // in this class.
        fun log(message: String) = Timber.tag(tag).d(message)
        fun d(message: String) = Timber.tag(tag).d(message)
        fun debug(message: String) = Timber.tag(tag).d(message)
        fun info(message: String) = Timber.tag(tag).i(message)
        fun warn(message: String) = Timber.tag(tag).w(message)
        fun warning(message: String) = Timber.tag(tag).w(message)
        fun e(message: String) = Timber.tag(tag).e(message)
        fun e(throwable: Throwable) = Timber.tag(tag).e(throwable)
        fun error(message: String) = Timber.tag(tag).e(message)

        @JvmOverloads
        fun error(throwable: Throwable, message: String? = null) = Timber.tag(tag).e(throwable, message)
    }
}
