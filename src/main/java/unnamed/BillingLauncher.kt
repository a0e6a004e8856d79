/*
 * Contract for starting a launch from an Activity on an Executor and for registering a
 * WindowLayoutInfo result consumer.
 */
package unnamed

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

interface BillingLauncher {
    fun launchPurchase(activity: Activity, executor: Executor, callback: Consumer<WindowLayoutInfo>)
    fun setResultCallback(callback: Consumer<WindowLayoutInfo>)
}
