package unnamed

import android.content.Context
import android.telephony.TelephonyManager

/** The SIM's mobile country code and the countries the app tells apart by it. */
object MccReader {

    /** The first three digits of the SIM operator, or -1 without a readable SIM. */
    @JvmStatic
    fun getMcc(context: Context): Int {
        val operator = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.simOperator
        return operator?.takeIf { it.length >= 3 }?.substring(0, 3)?.toIntOrNull() ?: -1
    }

    @JvmStatic
    fun isRussia(mcc: Int): Boolean = mcc == 250

    @JvmStatic
    fun isKazakhstan(mcc: Int): Boolean = mcc == 401

    @JvmStatic
    fun isBelarus(mcc: Int): Boolean = mcc == 257

    @JvmStatic
    fun isChina(mcc: Int): Boolean = mcc == 460 || mcc == 461

    /** Where the sound around does not work (Germany, as the sound switch's own check tells). */
    @JvmStatic
    fun isUnsupportedMcc(mcc: Int): Boolean = mcc == 262

    /** Where the sound around is restricted (China, the market the sound switch turns it off for). */
    @JvmStatic
    fun isRestrictedMcc(mcc: Int): Boolean = isChina(mcc)

    /** The phone's SIM is of a country where the sound around is unsupported or restricted. */
    @JvmStatic
    fun isRestrictedDevice(context: Context): Boolean = getMcc(context).let { isUnsupportedMcc(it) || isRestrictedMcc(it) }
}
