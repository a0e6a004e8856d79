/*
 * Rolls a fresh one-in-ten chance on each isActive call, gated by LocaleUtils.isRu or isEn.
 */
package org.nordatra.app.newarch.experiments

import java.security.SecureRandom

import org.nordatra.utils.LocaleUtils

class ExperimentInputPhone : Experiment {

    override fun isActive() = SecureRandom().nextInt(10) == 0 && (LocaleUtils.isRu() || LocaleUtils.isEn())
}
