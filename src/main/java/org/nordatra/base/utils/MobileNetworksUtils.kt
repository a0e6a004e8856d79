package org.nordatra.base.utils

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The mobile country and network codes of the SIM and of the registered network, read from the
 * operator string (MCC = its first three digits, MNC = the rest). No SIM or network reads as 0.
 */
object MobileNetworksUtils {

    private const val MCC_GERMANY = 262
    private const val MCC_RUSSIA = 250
    private const val MCC_UKRAINE = 255
    private const val MCC_BELARUS = 257
    private const val MCC_KAZAKHSTAN = 401
    private const val MCC_CHINA = 460
    private const val MCC_CHINA_2 = 461

    private fun telephony(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private fun mcc(operator: String?): Int = operator?.takeIf { it.length > 3 }?.substring(0, 3)?.toIntOrNull() ?: 0

    private fun mnc(operator: String?): Int = operator?.takeIf { it.length > 3 }?.substring(3)?.toIntOrNull() ?: 0

    @JvmStatic
    fun getSimMCC(context: Context): Int = mcc(telephony(context)?.simOperator)

    @JvmStatic
    fun getSimMNC(context: Context): Int = mnc(telephony(context)?.simOperator)

    /** The SIM operator's name, or null without telephony. */
    @JvmStatic
    fun getSimOperator(context: Context): String? = telephony(context)?.simOperatorName

    @JvmStatic
    fun getNetworkMCC(context: Context): Int = mcc(telephony(context)?.networkOperator)

    @JvmStatic
    fun isDE(context: Context): Boolean = getSimMCC(context) == MCC_GERMANY

    @JvmStatic
    fun isRussiaMcc(mcc: Int): Boolean = mcc == MCC_RUSSIA

    @JvmStatic
    fun isUkraineMcc(mcc: Int): Boolean = mcc == MCC_UKRAINE

    @JvmStatic
    fun isBelarusMcc(mcc: Int): Boolean = mcc == MCC_BELARUS

    @JvmStatic
    fun isKazakhstanMcc(mcc: Int): Boolean = mcc == MCC_KAZAKHSTAN

    @JvmStatic
    fun isChinaMcc(mcc: Int): Boolean = mcc == MCC_CHINA || mcc == MCC_CHINA_2
}
