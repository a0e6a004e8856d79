/*
 * A closeable full-screen popup binds its layout and sends the clicks of its two buttons to a
 * presenter obtained as a Koin viewModel. It then carries out the presenter's requests by opening
 * a browser page or the support FAQ through the activity, or by filling in the title. The fragment
 * is only a thin view, and every decision is made in the presenter.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild

import android.os.Bundle
import android.view.View

import org.nordatra.base.utils.ext.ActivityExt as ActivityUtils
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.databinding.FragmentForbiddenByChildBinding
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ForbiddenByChildFragment :
    FullScreenPopupFragment<ForbiddenByChildContract.View, ForbiddenByChildContract.Presenter>(),
    ForbiddenByChildContract.View {

    override val isCloseable: Boolean = true

    /**
     * Because this is lateinit, onCreateContentView must run before onViewCreated or
     * setChildAppName read it. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var bindings: FragmentForbiddenByChildBinding

    private val supportStarter by inject<SupportStarter>()
    /**
     * The presenter is held as a Koin viewModel, so it outlives configuration changes.
     * presenter always returns this same instance.
     */
    private val presenterViewModel by viewModel<ForbiddenByChildPresenter>()

    /**
     * The base class sees the presenter only through this property, so it gets the same
     * viewModel-held object that the click listeners call.
     */
    override val presenter: ForbiddenByChildContract.Presenter get() = presenterViewModel

    override val layoutId: Int
        get() = R.layout.fragment_forbidden_by_child

    override fun onCreateContentView(view: View) {
        bindings = FragmentForbiddenByChildBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first button goes to the question action and the second to get-help. Changing which
        // button is which means swapping these two bindings.
        bindings.buttons.setFirstBtnOnClickListener {
            presenterViewModel.onQuestionClicked()
        }
        bindings.buttons.setSecondBtnOnClickListener {
            presenterViewModel.onGetHelpClicked()
        }
    }

    override fun openWebPage(url: String) {
        ActivityUtils.openWebPage(requireActivity(), url)
    }

    override fun setChildAppName(name: String) {
        // The name fills the single format argument of the header string.
        bindings.title.text = getString(R.string.microphone_blocked_in_pingo_error_header, name)
    }

    override fun openFaq(childId: String?, screenName: SupportScreenName) {
        // requireActivity() throws if the fragment is no longer attached to an activity when the
        // presenter calls this.
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    companion object {

        /**
         * The factory takes no arguments and puts nothing into a bundle, because the presenter
         * gets all its data from injection.
         */
        fun newInstance(): ForbiddenByChildFragment = ForbiddenByChildFragment()
    }
}
