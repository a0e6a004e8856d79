/*
 * Shows the agreement as a full-screen popup whose dismissal depends on an accepted flag passed in
 * through the fragment arguments. When the flag is true the popup can be dragged away and the back
 * key closes it. When it is false, dragging is off and back neither closes it nor reports the
 * event as handled. The accept button forwards to the presenter's onCloseButtonClicked.
 * submitProfile fills the first paragraph with the child's name and a pronoun.
 */
package org.nordatra.soundaround.parent.presentation.popups.agreement

import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.nordatra.soundaround.parent.R
import org.nordatra.soundaround.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BackHandler
import unnamed.ChildAnalyticsPresenter
import unnamed.ProfileDialog

/**
 * Agreement fragment
 *
 * @see FullScreenPopupFragment
 */
class AgreementFragment : FullScreenPopupFragment<ProfileDialog, Any>(), ProfileDialog, BackHandler {

    companion object AgreementFragmentFactory {

        private const val IS_ACCEPTED = "isAccepted"

        /**
         * Create fragment
         *
         * @param isAccepted Is agreement already accepted
         * @return Instance of fragment
         */
        fun newInstance(isAccepted: Boolean) = AgreementFragment().apply {
            // Storing the flag in arguments keeps it available when the system recreates the
            // fragment.
            arguments = Bundle().apply { putBoolean(IS_ACCEPTED, isAccepted) }
        }
    }

    /**
     * requireView only succeeds once the view exists, so the first access must come no earlier
     * than onViewCreated.
     */
    private val acceptButton by lazy { requireView().findViewById<ButtonsBlock>(R.id.accept) }

    override val presenter: ChildAnalyticsPresenter by viewModel()

    private val isAccepted by lazy { requireArguments().getBoolean(IS_ACCEPTED) }

    override fun getContentLayoutId() = R.layout.fragment_agreement

    override fun isDraggable() = isAccepted

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        acceptButton.setFirstBtnOnClickListener { presenter.onCloseButtonClicked() }
    }

    override fun submitProfile(name: String, isBoy: Boolean, isGirl: Boolean) {
        val heOrShe = getString(
            when {
                isBoy -> R.string.he
                isGirl -> R.string.she
                else -> R.string.they
            }
        )

        // A blank name such as "  " is replaced by the empty-name placeholder string.
        val isNameEmpty = name.isBlank()
        val safeName = if (isNameEmpty) {
            getString(org.nordatra.strings.R.string.child_empty_name)
        } else {
            name
        }

        // If the view is already gone, the safe calls skip the update silently.
        view?.findViewById<TextView>(R.id.paragraph1)?.text =
                getString(R.string.agreement_text_p1, safeName, heOrShe)
    }

    override fun onBackPressed(): Boolean {
        val isAccepted = isAccepted

        if (isAccepted) {
            close()
        }

        // Returns true only when the popup closed, so an unaccepted agreement leaves the back
        // event unhandled here.
        return isAccepted
    }
}
