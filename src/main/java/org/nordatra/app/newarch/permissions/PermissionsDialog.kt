/*
 * Requests runtime permissions through a headless dialog fragment and reports each one as granted,
 * denied or permanently denied. Launcher.request short-circuits when every permission is already
 * granted; otherwise it attaches the dialog to the caller's child fragment manager with the list
 * in its arguments. The dialog records rationale flags in onCreate, issues the request, then
 * classifies the results against those flags and passes the map to a PermissionResultListener on
 * its parent fragment and on its context before dismissing itself.
 */
package org.nordatra.app.newarch.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.nordatra.app.R
import unnamed.PermissionsHelper
import unnamed.PermissionsTags

class PermissionsDialog : DialogFragment() {

    /**
     * Read through the argument delegate under ARG_LIMIT; if the bundle lacks that key, it is an
     * empty array.
     */
    private val permissions by argument(ARG_LIMIT, emptyArray<String>())

    // Whether a rationale was due before the request, to tell a plain denial from a permanent one
    private var rationaleMap: HashMap<String, Boolean> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.HeadlessDialogFragmentStyle)
        // The dialog is not cancelable, so it closes only through dismissAllowingStateLoss once
        // results arrive.
        isCancelable = false

        permissions.forEach {
            // The flags must be recorded before the request, because the answer can change after
            // the user responds.
            rationaleMap[it] = shouldShowRequestPermissionRationale(it)
        }

        requestPermissions(permissions, 42)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            42 -> {
                // An empty results array calls no listener and leaves the dialog showing.
                if (permissions.isNotEmpty()) {
                    val result = mutableMapOf<String, PermissionStatus>().apply {
                        permissions.forEachIndexed { index, permission ->
                            this[permission] = when (grantResults[index]) {
                                PackageManager.PERMISSION_GRANTED -> PermissionStatus.GRANTED
                                else -> when {
                                    // For example, false before and true after gives DENIED, while
                                    // false both times gives PERMANENTLY_DENIED.
                                    shouldShowRequestPermissionRationale(permission) || rationaleMap[permission] == true -> PermissionStatus.DENIED
                                    else -> PermissionStatus.PERMANENTLY_DENIED
                                }
                            }
                        }
                    }

                    (parentFragment as? PermissionResultListener)?.onPermissionsResult(result)
                    (context as? PermissionResultListener)?.onPermissionsResult(result)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object Launcher {
        private const val ARG_LIMIT = "permissions"

        fun request(
            fragment: Fragment,
            permissions: List<String>
        ) {
            // all is true for an empty list, so an empty map goes straight back with no dialog.
            if (permissions.all { PermissionsHelper.isGranted(fragment.requireContext(), it) }) {
                (fragment as? PermissionResultListener)?.onPermissionsResult(permissions.map {
                    it to PermissionStatus.GRANTED
                }.toMap())
            } else {
                // Using the child manager makes the fragment the dialog's parentFragment, which is
                // how the dialog's result reaches it.
                showDialog(fragment.childFragmentManager, permissions)
            }
        }

        private fun showDialog(fragmentManager: FragmentManager, permissions: List<String>) {
            // While a dialog with this tag exists, later requests are dropped.
            if (fragmentManager.findFragmentByTag(PermissionsTags.getDialogTag()) == null) {
                with(PermissionsDialog()) {
                    arguments = Bundle().apply {
                        putStringArray(ARG_LIMIT, permissions.toTypedArray())
                    }
                    show(fragmentManager, PermissionsTags.getDialogTag())
                }
            }
        }
    }


    interface PermissionResultListener {
        fun onPermissionsResult(status: Map<String, PermissionStatus>)
    }
}
