/*
 * Default for LocalAutofillTree: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object AutofillTreeDefault : () -> AutofillTree {
    override fun invoke(): AutofillTree = failMissingLocal("LocalAutofillTree")
}
