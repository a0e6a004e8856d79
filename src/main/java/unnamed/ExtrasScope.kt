/*
 * Koin parameter holder that seeds its values from an optional, lazily invoked holder, or from an
 * empty list when that holder or its result is null. Whenever a SavedStateHandle is requested, by
 * index or by type, it builds one from the CreationExtras instead of reading stored values. Every
 * other type falls through to the ordinary ParametersHolder lookup.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import kotlin.reflect.KClass

/**
 * Параметры, которые при запросе [SavedStateHandle] создают его из [extras].
 */
internal class ExtrasScope(
    initialValues: (() -> ParametersHolder?)?,
    private val extras: CreationExtras,
) : ParametersHolder(initialValues?.invoke()?.values?.toMutableList() ?: mutableListOf()) {
    @Suppress("UNCHECKED_CAST")
    override fun <T> elementAt(i: Int, clazz: KClass<*>): T {
        return resolveOrCreate(clazz) {
            super.elementAt(i, clazz)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(clazz: KClass<*>): T? {
        return resolveOrCreate(clazz) {
            super.getOrNull(clazz)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> resolveOrCreate(clazz: KClass<*>, block: () -> T): T =
        when (clazz) {
            // createSavedStateHandle is called on each such request, and the index i plays no part
            // for this type.
            SavedStateHandle::class -> this.extras.createSavedStateHandle() as T
            else -> block()
        }
}
