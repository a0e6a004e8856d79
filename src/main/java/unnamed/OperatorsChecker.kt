package unnamed

import android.content.Context
import org.nordatra.base.utils.MobileNetworksUtils

/**
 * Which operator's offer the operators' screen starts, by the SIM's operator: Megafon's and Tele2's
 * flows in the screen itself, MTS's in its own activity (the MTS Junior offer, as device selection's
 * referrer).
 */
class OperatorsChecker(
    private val context: Context,
    private val coordinator: OperatorsCoordinator,
) {

    private fun operator(): Operator? {
        val code = MobileNetworksUtils.getSimMCC(context) to MobileNetworksUtils.getSimMNC(context)
        return Operator.entries.firstOrNull { it.mcc == code.first && it.mnc == code.second }
    }

    fun canStart(): Boolean = operator() != null

    fun start() {
        when (operator()) {
            Operator.MEGAFON -> coordinator.openMegafon()
            Operator.TELE2 -> coordinator.openTele2()
            Operator.MTS -> coordinator.openMts()
            null -> coordinator.close()
        }
    }

    /** MCC and MNC of the operators in Russia. */
    private enum class Operator(val mcc: Int, val mnc: Int) {
        MTS(250, 1),
        MEGAFON(250, 2),
        TELE2(250, 20),
    }
}
