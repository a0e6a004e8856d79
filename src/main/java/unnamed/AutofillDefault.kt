/*
 * Default for LocalAutofill: yields null when no enclosing provider supplies one.
 */
package unnamed

internal object AutofillDefault : () -> Autofill? {
    override fun invoke(): Autofill? {
        return null
    }
}
