/*
 * Builds coroutine contexts in which CopyableThreadContextElement entries are copied for a new
 * child or merged with a same-key added element, and finds the undispatched coroutine above a
 * continuation to save its thread context. The scope variant copies and adds Dispatchers.Default
 * when no interceptor is set, while the context variant only merges.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/*
 * Joins two contexts. Copyable elements of the original context are either copied
 * or merged with the element of the same key from the appended context.
 */
private fun combineCopyableElements(
    originalContext: CoroutineContext,
    appendContext: CoroutineContext,
    isNewCoroutine: Boolean
): CoroutineContext {
    val hasOriginalElements = originalContext.hasThreadContextElement()
    val hasAppendedElements = appendContext.hasThreadContextElement()
    if (!hasOriginalElements && !hasAppendedElements) {
        // With no copyable element on either side, plain + is enough, and on a key clash the
        // appended element wins.
        return originalContext + appendContext
    }
    // Holds the appended elements not yet merged; each merge removes its key so the element is not
    // added again at the end.
    var leftoverContext = appendContext
    val folded = originalContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
        if (element !is CopyableThreadContextElement<*>) {
            return@fold result + element
        }
        val newElement = leftoverContext[element.key]
        if (newElement == null) {
            // Only a new coroutine gets a copy; a context switch keeps the same element.
            result + if (isNewCoroutine) element.copyForChild() else element
        } else {
            leftoverContext = leftoverContext.minusKey(element.key)
            result + element.mergeForChild(newElement)
        }
    }
    // Appended copyable elements with no match in the original are copied whatever isNewCoroutine
    // is.
    if (hasAppendedElements) {
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
            if (element is CopyableThreadContextElement<*>) result + element.copyForChild() else result + element
        }
    }
    // The leftover sits on the right, so it overrides any same-key element in folded.
    return folded + leftoverContext
}

internal val CoroutineContext.coroutineName: String? get() = null

private fun CoroutineContext.hasThreadContextElement(): Boolean =
    fold(false) { result: Boolean, element: CoroutineContext.Element ->
        result || element is CopyableThreadContextElement<*>
    }

internal fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = combineCopyableElements(coroutineContext, context, true)
    // If the combined context is not Default itself and has no interceptor, Default is added as
    // the dispatcher.
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        combined + Dispatchers.Default else combined
}

internal fun CoroutineContext.newCoroutineContext(addedContext: CoroutineContext): CoroutineContext {
    if (!addedContext.hasThreadContextElement()) return this + addedContext
    return combineCopyableElements(this, addedContext, false)
}

// Walks up the caller frames to the nearest undispatched coroutine, stopping at an excluded frame.
internal fun CallerFrame.findUndispatchedCaller(): UndispatchedCoroutine<*>? {
    var frame: CallerFrame = this
    while (true) {
        // The search gives null at an excluded frame or at the top of the chain.
        if (frame is ExcludedFrame) return null
        val caller = frame.callerFrame ?: return null
        if (caller is UndispatchedCoroutine<*>) return caller
        frame = caller
    }
}

// Saves the thread context in the undispatched caller, if the context is marked as undispatched.
internal fun Continuation<*>.updateUndispatchedContext(
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCoroutine<*>? {
    if (this !is CallerFrame) return null
    // Only contexts marked with UndispatchedMarker are saved, and the found coroutine, or null, is
    // returned.
    if (context[UndispatchedMarker] == null) return null
    val completion = findUndispatchedCaller()
    completion?.updateThreadContext(context, oldValue)
    return completion
}
