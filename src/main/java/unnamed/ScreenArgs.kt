/*
 * Serializable holder for a single OnboardingStep screen type.
 */
package unnamed

import java.io.Serializable

class ScreenArgs(
    val screenType: OnboardingStep,
) : Serializable
