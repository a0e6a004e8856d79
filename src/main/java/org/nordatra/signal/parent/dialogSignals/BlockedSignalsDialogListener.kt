package org.nordatra.signal.parent.dialogSignals

/** The screen behind the free-signals dialogs: their "see plans" buttons lead to the plans. */
interface BlockedSignalsDialogListener {

    /** From the dialog that counts the free signals left, with that count. */
    fun onBtnClickedBuySubscriptionCounterSignal(signalCounter: Int)

    /** From the dialog that says the free signals are over. */
    fun onBtnClickedBuySubscriptionOverSignal()
}
