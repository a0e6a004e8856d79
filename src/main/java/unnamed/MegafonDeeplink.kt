/*
 * Pairs a code with deeplink data, with data-class equality and copying.
 */
package unnamed

private data class MegafonDeeplink(
    val code: MegafonCode,
    val deeplink: DeeplinkData
)
