/*
 * Callback a host activity implements to learn that the dialog's confirm button was tapped.
 */
package org.nordatra.app.blockedFunction.dialogStat

interface BlockedAppStatDialogListener {
    fun onBtnClickedGoToPlans()
}
