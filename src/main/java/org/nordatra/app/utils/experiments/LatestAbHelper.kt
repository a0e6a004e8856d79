/*
 * Splits users into A/B groups deterministically, using single characters of the app uid. The uid
 * is read once, when the object is first used, so a user's group stays the same for the life of
 * the process.
 */
package org.nordatra.app.utils.experiments

import org.nordatra.app.App

object LatestAbHelper {

    private val userUid: String = App.getUid()

    const val EXP_OLD = 0
    const val EXP_PROMO_BANNER = 1
    const val EXP_TARIFF = 2
    const val EXP_MINUTES = 3
    const val EXP_UNDEFINED = 4

    const val EXP_MEGAFON_OLD = 0
    const val EXP_MEGAFON_AFTER_CANCEL = 1
    const val EXP_MEGAFON_ON_2_DAY = 2

    const val EXP_VIRALITY_RU_OLD = 0
    const val EXP_VIRALITY_RU_MARKETING = 1
    const val EXP_VIRALITY_RU_GROWTH = 2

    const val EXP_NOT_RU_OLD = 0
    const val EXP_NOT_RU_NEW = 1

    /**
     * Uses the parity of the ninth character. For example, 'a' has code 97, and 97 % 2 = 1, so the
     * result is 1 (EXP_NOT_RU_NEW). The uid must have at least nine characters, or indexing
     * throws.
     */
    val notRuExperimentsOption: Int
        get() = if (userUid[8].code % 2 == 1) 1 else 0

    val megafonExpOption: Int
        get() = when (userUid[3].code % 3) {
            1 -> EXP_MEGAFON_AFTER_CANCEL
            2 -> EXP_MEGAFON_ON_2_DAY
            else -> EXP_MEGAFON_OLD
        }

    val experimentsOption: Int
        get() = when (userUid[2].code % 5) {
            1 -> EXP_PROMO_BANNER
            2 -> EXP_TARIFF
            3 -> EXP_MINUTES
            4 -> EXP_UNDEFINED
            else -> EXP_OLD
        }

    val viralityExpOption
        get() = when (userUid[4].code % 5) {
            3 -> EXP_VIRALITY_RU_MARKETING
            4 -> EXP_VIRALITY_RU_GROWTH
            else -> EXP_VIRALITY_RU_OLD
        }
}
