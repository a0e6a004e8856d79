package org.nordatra.warnings.parent.api.model

/** A feature a warning about the child's phone keeps from working. */
enum class AffectedFeature {
    SIGNAL,
    GEO,
    STATISTICS
}
