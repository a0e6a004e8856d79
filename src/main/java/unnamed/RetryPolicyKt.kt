/*
 * Returns a new ShadowDimens created with 8 on every call.
 */
package unnamed

internal fun createRetryPolicy(): ShadowDimens {
    return ShadowDimens.create(8)
}
