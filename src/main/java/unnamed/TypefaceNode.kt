package unnamed

import android.graphics.Typeface

internal class TypefaceNode(
    private val resolveResult: ResolveResult<Any>,
    private val next: TypefaceNode?,
) {
    /**
     * Captured at construction so isStale can compare by identity later.
     */
    private val value = resolveResult.value

    val typeface get() = value as Typeface

    // True once this result or any later one in the chain no longer holds the captured value
    val isStale: Boolean get() = resolveResult.value !== value || next?.isStale == true
}
