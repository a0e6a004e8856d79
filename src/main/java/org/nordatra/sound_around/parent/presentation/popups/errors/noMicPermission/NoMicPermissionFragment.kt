/*
 * Full-screen popup for a missing microphone permission that shows instructions naming the child
 * app and opens the support FAQ when help is tapped. Taps go to the presenter, which calls back
 * setChildAppName and openFaq. The fragment only renders and launches the support screen through
 * the injected SupportStarter.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission

import android.os.Bundle

import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentNoMicPermissionBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class NoMicPermissionFragment : FullScreenPopupFragment<NoMicPermissionContract.View, NoMicPermissionContract.Presenter>(), NoMicPermissionContract.View {

    override val isCloseable: Boolean = true
    override val layoutId: Int = R.layout.fragment_no_mic_permission

    /**
     * Set in onCreateContentView; setChildAppName and the click wiring throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var bindings: FragmentNoMicPermissionBinding
    private val supportStarter: SupportStarter by inject()
    override val presenter: NoMicPermissionContract.Presenter by viewModel<NoMicPermissionPresenter>()

    override fun onCreateContentView(view: android.view.View) {
        bindings = FragmentNoMicPermissionBinding.bind(view)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.getHelpButton.setThrottleOnClickListener { presenter.onGetHelpClicked() }
    }

    override fun setChildAppName(name: String) {
        bindings.instructions.setChildAppName(name)
    }

    override fun openFaq(
        childId: String?,
        screenName: SupportScreenName,
    ) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached to an
        // activity; a null childId is passed through unchanged.
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    companion object {

        fun newInstance() = NoMicPermissionFragment()
    }
}
