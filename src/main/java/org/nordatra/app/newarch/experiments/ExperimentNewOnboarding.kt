package org.nordatra.app.newarch.experiments

import java.security.SecureRandom

import org.nordatra.utils.LocaleUtils

class ExperimentNewOnboarding : Experiment {

    override fun isActive(): Boolean {
        return SecureRandom().nextInt(5) == 0 && (LocaleUtils.isRu() || LocaleUtils.isEn())
    }
}
