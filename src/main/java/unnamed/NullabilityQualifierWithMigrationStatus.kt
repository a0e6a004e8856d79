/*
 * Pairs a qualifier with a warning-only flag, false by default.
 */
package unnamed

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: ac8,
    val isForWarningOnly: Boolean = false,
)
