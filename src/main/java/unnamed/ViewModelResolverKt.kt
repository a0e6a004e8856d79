/*
 * Gets a view model from a store through a factory built from class, scope, qualifier and
 * parameters, picking the store key with resolveKey.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

fun resolveKey(
    qualifier: h2a?,
    key: String?,
    className: String?
): String? = when {
    key != null -> key
    // An explicit key wins; otherwise qualifier value "q" with class name "a.B" gives "q_a.B", or
    // just "q" when the name is null.
    qualifier != null -> "${qualifier.getValue()}${className?.let { "_$it" }.orEmpty()}"
    else -> null
}

fun <T : znd> resolveViewModel(
    vmClass: o86<T>,
    viewModelStore: mod,
    key: String? = null,
    extras: rb2,
    qualifier: h2a? = null,
    scope: cza,
    parameters: (() -> rt8)? = null
): T {
    val javaClass: Class<T> = l76.b(vmClass)
    val factory = zc6(
        vmClass,
        scope,
        qualifier,
        parameters
    )
    val viewModelProvider = ViewModelProvider(
        viewModelStore,
        factory,
        extras
    )

    val keyToResolve = resolveKey(qualifier, key, javaClass.canonicalName)

    return if (keyToResolve != null) {
        viewModelProvider.get(keyToResolve, javaClass)
    } else {
        // Without a key the provider uses its own class-based key.
        viewModelProvider.get(javaClass)
    }
}
