/*
 * Shows an error bottom sheet whose header and info text come from an ErrorScreenArgs object that
 * newInstance stores in the fragment's bundle. Once the content view is bound, setOnClickListeners
 * fills the texts and wires the close button to dismiss the sheet and step back in the host
 * activity. It then branches on the args subtype. Instruction args add numbered rows separated by
 * dividers, and two-button args in the NO_INTERNET state reveal a second button that reports its
 * click to the presenter. FAQ opening goes to the injected SupportStarter.
 */
package org.nordatra.app.newarch.screen.errorScreen

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import kotlin.reflect.KProperty

import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.styles.parent.R as StylesR
import org.nordatra.tenetds.R as TenetR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import org.nordatra.app.databinding.FragmentErrorScreenBinding
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import unnamed.ArgumentDelegate
import unnamed.ConnectivityState

class ErrorScreenFragment :
    BaseMvpFullBottomSheetFragment<ErrorScreenContract.View, ErrorScreenPresenter>(
        StylesR.id.darkBg,
        StylesR.layout.layout_bottomsheet_dialog_container_parent,
        StylesR.id.behaviorView,
    ),
    ErrorScreenContract.View {

    /**
     * Set in onCreateContentView; while it is null, every binding?. call below silently does
     * nothing.
     */
    private var binding: FragmentErrorScreenBinding? = null

    // Screen arguments read from the fragment's bundle
    private val args: ErrorScreenArgs by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_ARGS)
        // A value of another type fails here with a message naming the key, instead of a bare cast
        // error.
        if (value != null && value !is ErrorScreenArgs) {
            throw ClassCastException("Property for $KEY_ARGS has different class type")
        }
        // With no value under the key, this cast also throws, since null is not an
        // ErrorScreenArgs.
        value as ErrorScreenArgs
    }

    private val resourceProvider: ResourceWrapper by inject()

    private val navigator: SupportStarter by inject()

    override val presenter: ErrorScreenPresenter by viewModel()

    override fun getLayoutId() = R.layout.fragment_error_screen

    /**
     * Binds to the layout that is already inflated rather than inflating a new one.
     */
    override fun onCreateContentView(view: View) {
        binding = FragmentErrorScreenBinding.bind(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState)

    /**
     * Besides setting listeners, this fills every text from args, so the header and info text
     * appear only after it runs.
     */
    override fun setOnClickListeners() {
        binding?.errorScreenHeaderTextView?.text = args.errorScreenHeader
        binding?.errorScreenInfoTextView?.text = args.errorScreenInfoText
        binding?.errorScreenMainButton?.text = resourceProvider.getString(StringsR.string.dialog_close)
        binding?.errorScreenMainButton?.setOnClickListener { closeScreen() }

        // For two-button args, the second button keeps its default state unless the variant is
        // NO_INTERNET.
        when (args) {
            is ErrorScreenInstructionsArgs -> showInstructions(args as ErrorScreenInstructionsArgs)
            is ErrorScreenTwoButtonsArgs -> when ((args as ErrorScreenTwoButtonsArgs).twoButtonsVariant) {
                ConnectivityState.NO_INTERNET -> {
                    binding?.errorScreenSecondButton?.isVisible = true
                    binding?.errorScreenSecondButton?.text = resourceProvider.getString(StringsR.string.app_support)
                    binding?.errorScreenSecondButton?.setOnClickListener { presenter.onSupportChatClicked() }
                }
                else -> Unit
            }
            is ErrorScreenCloseButtonArgs -> Unit
        }
    }

    /**
     * Dismisses the sheet, then sends a back press to the host activity if the fragment is still
     * attached, so that screen is left too.
     */
    private fun closeScreen() {
        dismiss()
        activity?.onBackPressed()
    }

    /**
     * requireActivity throws if the fragment is no longer attached.
     */
    override fun openFaq(childId: String?, screenName: SupportScreenName) =
        navigator.openFaq(requireActivity(), childId, screenName)

    /**
     * Inflates a row for every instruction string before adding any of them, so the divider loop
     * below knows the total count.
     */
    private fun showInstructions(args: ErrorScreenInstructionsArgs) {
        val instructions: MutableList<View> = mutableListOf()
        args.instructions.forEachIndexed { index, text ->
            val instructionItem =
                LayoutInflater.from(activity).inflate(R.layout.view_error_screen_instruction, null, false) as ViewGroup
            instructionItem.rootView.findViewById<TextView>(R.id.errorScreenItemStepTextView).apply {
                // Steps are numbered from 1, so the string at index 0 is labelled "1".
                this.text = (index + 1).toString()
            }
            instructionItem.rootView.findViewById<TextView>(R.id.errorScreenItemDescriptionTextView).apply {
                this.text = text
            }
            instructions.add(instructionItem)
        }

        val dividerHeight = resourceProvider.getDimenPixels(StylesR.dimen.divider_height)
        val dividerMargins = resourceProvider.getDimenPixels(StylesR.dimen.margin_normal)
        instructions.forEachIndexed { index, instructionItem ->
            binding?.errorScreenInstructionsLinearLayout?.addView(instructionItem)

            // Dividers go only between rows: with three instructions, dividers follow indexes 0
            // and 1, which makes two.
            if (index != instructions.size - 1) addDivider(dividerHeight, dividerMargins)
        }
        // The container is shown only after all rows are added; with an empty list it is shown
        // with no children.
        binding?.errorScreenInstructionsLinearLayout?.isVisible = true
    }

    private fun addDivider(dividerHeight: Int, margins: Int) {
        val divider = View(activity)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dividerHeight,
        )
        // Margins are horizontal only, so the line is inset from both sides and adds no vertical
        // space.
        params.setMargins(margins, 0, margins, 0)

        divider.layoutParams = params
        divider.background = ColorDrawable(resourceProvider.getColor(TenetR.color.deep_900))
        binding?.errorScreenInstructionsLinearLayout?.addView(divider)
    }

    companion object {
        /**
         * newInstance writes under this key and the args delegate reads it, so both must use the
         * same constant.
         */
        private const val KEY_ARGS = "EXTRA_ARGS"

        fun newInstance(args: ErrorScreenArgs): ErrorScreenFragment {
            val fragment = ErrorScreenFragment()
            val bundle = Bundle()
            // putSerializable requires ErrorScreenArgs to be Serializable. A bundle key other
            // than KEY_ARGS would leave args unset.
            bundle.putSerializable(KEY_ARGS, args)
            fragment.arguments = bundle
            return fragment
        }
    }
}
