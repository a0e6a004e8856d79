/*
 * Shows a static success screen for one child, built only from an inflated layout. newInstance
 * stores the child id in the arguments, the delegate reads it back, and Koin passes it to the
 * presenter as its only parameter, so the fragment must be created through newInstance.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate

class WaitPermissionsSuccessFragment : BaseMvpFragment<WaitPermissionSuccessContract.View, WaitPermissionSuccessPresenter>(),
    WaitPermissionSuccessContract.View,
    KoinComponent {

    // Reads the child id passed to newInstance from the fragment arguments
    private val childId: String by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_CHILD_ID)
        // A value of any other type is rejected here, and a missing value also fails at the
        // non-null cast below.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_CHILD_ID has different class type")
        }
        value as String
    }

    /**
     * Koin resolves this lazily, so childId is only read when the presenter is first used.
     */
    override val presenter by viewModel<WaitPermissionSuccessPresenter> {
        parametersOf(childId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wait_permissions_success, container, false)

    companion object {
        private const val ARG_CHILD_ID = "child_id"

        fun newInstance(childId: String): Fragment = WaitPermissionsSuccessFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CHILD_ID, childId)
            }
        }
    }
}
