/*
 * Enumerates three introductory and three care-plus onboarding stages, from start to almost end.
 */
package unnamed

enum class OnboardingStage {
    INTRODUCTORY_START,
    INTRODUCTORY_MID,
    INTRODUCTORY_ALMOST_END,

    CARE_PLUS_START,
    CARE_PLUS_MID,
    CARE_PLUS_ALMOST_END
}
