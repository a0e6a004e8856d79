package org.nordatra.app.functions

import android.content.Context
import org.nordatra.family.parent.Child

/**
 * Functions need activation unless they override isAvailableWithoutActivation.
 */
interface IFunction {

    /**
     * Возвращает ID функции (FUNC_*).
     *
     * @return ID
     */
    val functionId: String

    /**
     * Работает ли функция без активации.
     */
    val isAvailableWithoutActivation: Boolean get() = false

    /**
     * Возвращает ресурс, содержащий название функции.
     *
     * @param child запрашиваемый для получения первый ребенок
     *
     * @return string id
     */
    fun getFunctionTitle(child: Child): Int

    /**
     * Возвращает ресурс, содержащий иконку функции.
     *
     * @return drawable id
     */
    fun getFunctionIcon(child: Child): Int

    /**
     * Отображает функцию.
     *
     * @param activity контекст
     * @param child    запрашиваемый для получения первый ребенок
     * @param referer  откуда открыта функция
     */
    fun showFunction(activity: Context, child: Child, referer: String)

    /**
     * Показывается ли функция ребенку в зависимости от типа устройства.
     *
     * @param child запрашиваемый для получения первый ребенок
     *
     * @return true, если функция должна показываться текущему устройству
     */
    fun isAvailableForChild(child: Child): Boolean {
        // FUNC_HISTORY is checked before device type, so every child gets it, even one of no known
        // type.
        if (functionId == "FUNC_HISTORY") {
            return true
        } else if (child.isAndroid()) {
            return functionId == "FUNC_RECORDS" || functionId in Functions.ANDROID_FUNCTIONS_MENU
        } else if (child.isIOS()) {
            return functionId == "FUNC_CHAT" || functionId in Functions.IOS_FUNCTIONS_MENU
        } else if (child.isWatch()) {
            return functionId == "FUNC_WBACKCALL" || functionId in Functions.WATCH_FUNCTIONS_MENU
        }
        // A child of no known device type gets nothing except FUNC_HISTORY.
        return false
    }
}
