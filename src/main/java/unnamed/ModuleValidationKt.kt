package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.InvalidModuleException

private val invalidModuleNotifierKey = ContextKey<InvalidModuleNotifier>("InvalidModuleNotifier")

/**
 * Passes the module to its [InvalidModuleNotifier];
 * throws [InvalidModuleException] if the module has no notifier.
 */
fun ModuleDescriptor.checkModuleValid() {
    // The exception is thrown before anything is invalidated when the capability is absent.
    val notifier = getCapability(invalidModuleNotifierKey)
        ?: throw InvalidModuleException("Accessing invalid module descriptor $this")

    notifier.invalidate(this)
}
