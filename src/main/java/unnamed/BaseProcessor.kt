/*
 * Gives processors a one-argument process that forwards to processWithOptions with null options;
 * subclasses implement processing and release.
 */
package unnamed

abstract class BaseProcessor<I> {

    abstract fun processWithOptions(input: I, options: RequestOptions?)

    abstract fun release()

    open fun process(input: I) {
        processWithOptions(input, null)
    }
}
