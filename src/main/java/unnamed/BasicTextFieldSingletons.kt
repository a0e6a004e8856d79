/*
 * Holds four composable lambda singletons, each created once from composableLambdaInstance around
 * a private content function that takes a content lambda, the composer and change flags. Each
 * content function either skips its group when the content is known to be unchanged, or invokes
 * the content, with trace events around it while tracing is on. The four functions differ only in
 * their numeric key, which matches the key given to composableLambdaInstance, and in their trace
 * label.
 */
package unnamed

object BasicTextFieldSingletons {
    /**
     * Created at object initialization with key 997835932, the same key lambda1Content passes to
     * traceEventStart; the cast narrows the result to the three-argument function type that
     * callers expect.
     */
    @JvmField
    var lambda1: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(997835932, false, ::lambda1Content)
            as Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit>

    @JvmField
    var lambda2: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(2105616367, false, ::lambda2Content)
            as Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit>

    @JvmField
    var lambda3: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(434140383, false, ::lambda3Content)
            as Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit>

    @JvmField
    var lambda4: Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(-34833998, false, ::lambda4Content)
            as Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit>

    /**
     * Returns the field unchanged; lambda3 and lambda4 have no such accessor in this object.
     */
    fun getLambda1(): Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {
        return lambda1
    }

    fun getLambda2(): Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {
        return lambda2
    }

    private fun lambda4Content(content: Function2<Composer, Int, Unit>, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        // Bits 0xe carry the state of the content argument; when they are zero the composer is
        // asked, which sets 4 if content changed and 2 if it did not.
        if ((changed and 0xe) == 0) {
            changed = changed or (if (composer.changed(content)) 4 else 2)
        }
        // Worked example: changedFlags 16 with an unchanged content becomes 18, and 18 and 0x5b is
        // 18, so the group is skipped if the composer is skipping; with a changed content it
        // becomes 20, 20 and 0x5b is 16, and the content is invoked.
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace calls are made only while a trace is in progress, and the start and end pair
            // around the content call.
            if (isTraceInProgress()) {
                traceEventStart(
                    -34833998, changed, -1,
                    "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-4.<anonymous> (BasicTextField.kt:378)"
                )
            }
            // Only the content's own change bits are passed on, so the content learns whether it
            // changed without the caller's other flags.
            content.invoke(composer, changed and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same flow as lambda4Content, with key 997835932 and its own trace label.
     */
    private fun lambda1Content(content: Function2<Composer, Int, Unit>, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        if ((changed and 0xe) == 0) {
            changed = changed or (if (composer.changed(content)) 4 else 2)
        }
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    997835932, changed, -1,
                    "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-1.<anonymous> (BasicTextField.kt:144)"
                )
            }
            content.invoke(composer, changed and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same flow as lambda4Content, with key 2105616367 and its own trace label.
     */
    private fun lambda2Content(content: Function2<Composer, Int, Unit>, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        if ((changed and 0xe) == 0) {
            changed = changed or (if (composer.changed(content)) 4 else 2)
        }
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2105616367, changed, -1,
                    "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-2.<anonymous> (BasicTextField.kt:294)"
                )
            }
            content.invoke(composer, changed and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Same flow as lambda4Content, with key 434140383 and its own trace label.
     */
    private fun lambda3Content(content: Function2<Composer, Int, Unit>, composer: Composer, changedFlags: Int) {
        var changed = changedFlags
        if ((changed and 0xe) == 0) {
            changed = changed or (if (composer.changed(content)) 4 else 2)
        }
        if ((changed and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    434140383, changed, -1,
                    "androidx.compose.foundation.text.ComposableSingletons\$BasicTextFieldKt.lambda-3.<anonymous> (BasicTextField.kt:338)"
                )
            }
            content.invoke(composer, changed and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
