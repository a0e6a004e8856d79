/*
 * Group membership is drawn once, at one in five, when the companion loads. It stays fixed for the
 * process, while the locale checks run on every call.
 */
package org.nordatra.app.newarch.experiments

import java.security.SecureRandom

import org.nordatra.utils.LocaleUtils

class ExperimentNewOnboarding : Experiment {

    override fun isActive(): Boolean {
        return inGroup && (LocaleUtils.isRu() || LocaleUtils.isEn())
    }

    private companion object {
        val inGroup = SecureRandom().nextInt(5) == 0
    }
}
