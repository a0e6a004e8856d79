package unnamed

/**
 * A [Function] that reports how many arguments it takes.
 *
 * @param R return type
 */
interface ArityFunction<R> : Function<R> {
    /**
     * Number of arguments for [Function]
     */
    val arity: Int
}
