/*
 * Looks up a default Qualifier for each ApplicabilityType in an EnumMap supplied by the caller.
 */
package unnamed

import java.util.EnumMap

class QualifierDefaults(val defaultQualifiers: EnumMap<ApplicabilityType, Qualifier>) {
    fun getDefaultQualifier(applicabilityType: ApplicabilityType?): Qualifier? {
        return defaultQualifiers[applicabilityType]
    }
}
