package org.nordatra.support.operators.megafon.presentation.confirm

/** The new Megafon code screen: the number the code went to, the send-again countdown in seconds. */
data class MegafonConfirmState(
    val phone: String = "",
    val code: String = "",
    val isFilled: Boolean = false,
    val progressVisible: Boolean = false,
    val timer: Int = 0,
) {
    val confirmEnabled: Boolean
        get() = isFilled && !progressVisible
    val inputEnabled: Boolean
        get() = !progressVisible
    val resendVisible: Boolean
        get() = timer == 0
}
