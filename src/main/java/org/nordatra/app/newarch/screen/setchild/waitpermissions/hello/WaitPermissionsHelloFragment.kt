/*
 * Shows a start screen whose title carries the child app name from config, and passes taps on the
 * start button to a presenter. Koin builds the presenter from the child id in the fragment
 * arguments, so the fragment must be made through newInstance. The presenter then calls back into
 * the progress and error methods here.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.hello

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWaitPermissionsHelloBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.config.ConfigProvider
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.viewBinding

class WaitPermissionsHelloFragment : BaseMvpFragment<WaitPermissionsHelloContract.View, WaitPermissionsHelloPresenter>(),
    WaitPermissionsHelloContract.View, KoinComponent {

    // Reads the child id from the fragment arguments
    private val childId: String by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = KEY_CHILD_ID
        val value = thisRef.arguments?.get(key)
        // A value of any type other than String fails here with a clear message; a missing key
        // instead fails at the cast below.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }
    /**
     * Binds lazily to the view inflated in onCreateView; it stays null whenever no view exists.
     */
    private val binding: FragmentWaitPermissionsHelloBinding? by viewBinding(FragmentWaitPermissionsHelloBinding::bind)

    private val configProvider by inject<ConfigProvider>()

    /**
     * The presenter is built with childId, which needs the arguments to be set first.
     */
    override val presenter by viewModel<WaitPermissionsHelloPresenter> {
        parametersOf(childId)
    }

    override fun showProgress() {
        binding?.progressLayout?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // Binding is null when no view exists, so this and showProgress do nothing then.
        binding?.progressLayout?.visibility = View.GONE
    }

    override fun showError() {
        // requireContext throws if the fragment is not attached, so this must only be called while
        // it is attached.
        Toast.makeText(requireContext(), getString(StringsR.string.app_error_common), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wait_permissions_hello, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.waitPermissionsStartBtn?.setOnClickListener {
            presenter.onStartClicked()
        }

        // The app name fills the format argument of the title string.
        binding?.waitPermissionsHelloTitle?.text = getString(
            StringsR.string.wait_permissions_hello_title_v2,
            configProvider.config.childAppName
        )

        // Sets the container's color from the theme color resource, using the view's own context.
        binding?.bottomBgContainer?.setBackgroundColor(ContextCompat.getColor(view.context, TenetR.color.deep_001))
    }

    companion object {
        private const val KEY_CHILD_ID = "child_id"

        /**
         * Stores childId under KEY_CHILD_ID, the same key the childId delegate reads before the
         * presenter is created.
         */
        fun newInstance(childId: String): Fragment {
            return WaitPermissionsHelloFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CHILD_ID, childId)
                }
            }
        }
    }
}
