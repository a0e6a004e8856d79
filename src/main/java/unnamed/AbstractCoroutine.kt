package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Base class for coroutines: a job that is also the [Continuation] of its body
 * and the [CoroutineScope2] it runs in.
 */
public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : BaseJob(active), Continuation<T>, CoroutineScope2 {

    /**
     * Runs before `context` below is assigned, since Kotlin runs initialisers in declaration
     * order.
     */
    init {
        /*
         * Setup parent-child relationship between the parent in the context and the current coroutine.
         */
        if (initParentJob) attachToParent(parentContext[Job])
    }

    /**
     * The context of this coroutine: the parent context with this coroutine added as its [Job].
     */
    public final override val context: CoroutineContext = parentContext + this

    /** A coroutine's implementation of [CoroutineScope2] property. */
    override val coroutineContext: CoroutineContext get() = context

    override val isActive: Boolean get() = super.isActive

    /**
     * Called with the new state once this coroutine has been resumed.
     */
    protected open fun completeResult(state: Any?): Unit = afterCompletion(state)

    /**
     * Invoked when this coroutine completes exceptionally with [cause];
     * [handled] tells whether the exception has already been handled.
     */
    protected open fun onFailure(cause: Throwable, handled: Boolean) {}

    /**
     * Invoked when this coroutine completes successfully with [value].
     */
    protected open fun onSuccess(value: T) {}

    final override fun handleCompletionException(exception: Throwable) {
        ExceptionHandling.handle(context, exception)
    }

    protected override fun cancellationMessage(): String = "${Strings.simpleName(this)} was cancelled"

    /** This code is called after this job's state is finalized. */
    protected final override fun onCompletionInternal(state: Any?) {
        // Any state other than FailedCompletion is taken as the success value, through an
        // unchecked cast.
        when (state) {
            is FailedCompletion -> {
                onFailure(state.cause, state.handled)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                onSuccess(state as T)
            }
        }
    }

    override fun debugName(): String {
        val coroutineName = CoroutineContextUtils.coroutineName(context)
            ?: return super.debugName()
        // With a coroutine name "loader" the result is "\"loader\":" followed by the base debug
        // name.
        return "\"${coroutineName}\":${super.debugName()}"
    }

    /**
     * Starts this coroutine with the given code [block] and [start] strategy.
     */
    public fun <R> startCoroutine(start: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        start(block, receiver, this)
    }

    public final override fun resumeWith(result: Result<T>) {
        val state = result.toState()
        // PENDING means the job cannot complete yet, so completeResult is not called for this
        // resume.
        when (val result = tryMakeCompleting(state)) {
            CompletionSymbols.PENDING -> return
            else -> {
                completeResult(result)
            }
        }
    }
}
