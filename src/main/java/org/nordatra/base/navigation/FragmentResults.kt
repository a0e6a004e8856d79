package org.nordatra.base.navigation

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import unnamed.DialogStyle

/**
 * Listens, on the host activity, for the results that dialogs post under these keys. The
 * navigator shows both dialog windows and bottom sheets on the activity's fragment manager, so
 * either style is heard there.
 */
fun INavigator.setFragmentResultListener(
    results: Array<String>,
    style: DialogStyle,
    onResult: (String, Bundle) -> Unit
) {
    navigate { activity ->
        val host = activity as? FragmentActivity ?: return@navigate
        results.forEach { key ->
            host.supportFragmentManager.setFragmentResultListener(key, host) { resultKey, bundle ->
                onResult(resultKey, bundle)
            }
        }
    }
}

/** Stops listening for the results under these keys. */
fun INavigator.removeFragmentResultListener(results: Array<String>, style: DialogStyle) {
    navigate { activity ->
        val host = activity as? FragmentActivity ?: return@navigate
        results.forEach { key -> host.supportFragmentManager.clearFragmentResultListener(key) }
    }
}
