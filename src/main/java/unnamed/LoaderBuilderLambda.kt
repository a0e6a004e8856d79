/*
 * A function object that makes a new LoaderHolder.Builder over the one stored holder each time it
 * is invoked.
 */
package unnamed

internal class LoaderBuilderLambda(
    internal val holder: LoaderHolder<Any?, Any?, Any?>
) : () -> LoaderHolder.Builder<Any?, Any?, Any?> {
    override fun invoke(): LoaderHolder.Builder<Any?, Any?, Any?> = LoaderHolder.Builder<Any?, Any?, Any?>(holder)
}
