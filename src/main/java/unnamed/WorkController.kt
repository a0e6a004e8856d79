/*
 * Starts and stops work by spec id; the default methods route to the two abstract ones, supplying
 * null extras or a fixed stop reason.
 */
package unnamed

import androidx.work.WorkerParameters

interface WorkController {
    fun startWork(workSpecId: ChildIdHolder,
                  runtimeExtras: WorkerParameters.RuntimeExtras?)

    fun stopWork(workSpecId: ChildIdHolder, reason: Int)

    fun startWorkDefault(workSpecId: ChildIdHolder) {
        startWork(workSpecId, null)
    }

    /**
     * Passes the reason to stopWork unchanged.
     */
    fun stopWithReason(workSpecId: ChildIdHolder, reason: Int) {
        stopWork(workSpecId, reason)
    }

    fun cancelWork(workSpecId: ChildIdHolder) {
        // Stops with the default reason code -512
        this.stopWork(workSpecId, -512)
    }
}
