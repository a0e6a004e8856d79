/*
 * Creates Lazy values through interop helpers: with a given thread-safety mode, with the default
 * mode, or already initialized.
 */
package unnamed

fun <T> wrapWithScope(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
    return InteropFactory.lazyWithMode(mode, initializer)
}

fun <T> wrapLazy(block: () -> T): Lazy<T> = InteropFactory.lazyDefault(block)

fun <T> wrapValue(value: T): Lazy<T> = InteropBase.initializedLazy(value)
