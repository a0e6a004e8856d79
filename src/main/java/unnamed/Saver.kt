/*
 * Builds Compose Saver objects from plain save and restore lambdas, and offers one shared identity
 * saver that stores values unchanged.
 */
package unnamed

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * Identity saver: save returns the value as is and restore returns what it is given.
 */
private val AUTO_SAVER: Saver<Any, Any> = saver(
    save = { value -> value },
    restore = { value -> value }
)

/**
 * The returned object forwards each call to the matching lambda, passing its SaverScope receiver
 * through to save.
 */
fun <Original, Saveable : Any> saver(
    save: SaverScope.(Original) -> Saveable?,
    restore: (Saveable) -> Original?
): Saver<Original, Saveable> {
    return object : Saver<Original, Saveable> {
        override fun SaverScope.save(value: Original): Saveable? {
            return save.invoke(this, value)
        }

        override fun restore(value: Saveable): Original? {
            return restore.invoke(value)
        }
    }
}

/**
 * One instance serves every T; the unchecked cast holds because the identity lambdas never inspect
 * the type and generics are erased at runtime.
 */
@Suppress("UNCHECKED_CAST")
fun <T> autoSaver(): Saver<T, Any> {
    return AUTO_SAVER as Saver<T, Any>
}
