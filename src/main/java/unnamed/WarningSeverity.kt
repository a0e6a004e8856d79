/*
 * A Severity whose type getter always returns WARNING.
 */
package unnamed

class WarningSeverity : Severity {
    override val type: Severity.Type
        get() = Severity.Type.WARNING
}
