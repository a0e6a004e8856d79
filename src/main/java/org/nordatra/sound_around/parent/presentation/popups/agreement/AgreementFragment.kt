/*
 * Shows the agreement popup, fills its first paragraph with the child's name and a pronoun, and
 * passes the accept button to the presenter. The isAccepted argument, set through newInstance,
 * decides both isCloseable and whether a back press closes the popup. Before acceptance, back
 * presses are left unhandled here.
 */
package org.nordatra.sound_around.parent.presentation.popups.agreement

import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.common.navigation.BackHandler
import org.nordatra.sound_around.parent.presentation.common.popups.FullScreenPopupFragment
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel

class AgreementFragment :
    FullScreenPopupFragment<AgreementContract.View, AgreementContract.Presenter>(),
    AgreementContract.View,
    BackHandler {

    private val accept: ButtonsBlock by lazy { requireView().findViewById(R.id.accept) }

    override val presenter by viewModel<AgreementPresenter>()

    /**
     * Read lazily from the arguments; requireArguments throws if the fragment was created without
     * them rather than through newInstance.
     */
    private val isAccepted by lazy { requireArguments().getBoolean(IS_ACCEPTED_ARGUMENT) }
    override val isCloseable get() = isAccepted

    override val layoutId: Int get() = R.layout.fragment_agreement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accept.setFirstBtnOnClickListener { presenter.onAccept() }
    }

    override fun showChildName(name: String, isBoy: Boolean, isGirl: Boolean) {
        // isBoy is checked before isGirl; when neither is set, the neutral pronoun is used.
        val pronoun = getString(
            when {
                isBoy -> R.string.he
                isGirl -> R.string.she
                else -> R.string.they
            }
        )
        // A blank name, such as one made only of spaces, is replaced by a placeholder string.
        val fixedName = if (name.isBlank()) getString(R.string.child_empty_name) else name
        // The view may already be gone; the safe calls then skip the update.
        view?.findViewById<TextView>(R.id.paragraph1)?.text = getString(
            R.string.agreement_text_p1, fixedName, pronoun
        )
    }

    override fun interceptBack(): Boolean =
        if (isAccepted) {
            close()
            true
        } else {
            false
        }

    companion object {
        private const val IS_ACCEPTED_ARGUMENT = "isAccepted"

        fun newInstance(isAccepted: Boolean) = AgreementFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_ACCEPTED_ARGUMENT, isAccepted)
            }
        }
    }
}
