package org.nordatra.warnings.parent.ui.instructions

import android.view.View
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.FragmentInstructionsBinding
import org.nordatra.warnings.parent.starter.WarningArguments

/**
 * Dialog 16: how to set the child's phone up, shown when "done" on a warning found it unresolved.
 * It closes itself once the warning is gone.
 */
internal class SetupChildInstructionsFragment :
    BaseMvpFullBottomSheetFragment<SetupChildInstructionsContract.View, SetupChildInstructionsContract.Presenter>(),
    SetupChildInstructionsContract.View {

    /** Put by the navigator that opens this dialog (showDialog(16, WarningArguments)). */
    private val warningArguments: WarningArguments
        get() = requireArguments().getSerializable(MainActivity.BUNDLE_ARGUMENTS) as WarningArguments

    override val presenter: SetupChildInstructionsContract.Presenter by viewModel<SetupChildInstructionsPresenter> {
        parametersOf(warningArguments.warning, warningArguments.childId)
    }

    private val supportStarter: SupportStarter by inject()
    private var binding: FragmentInstructionsBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_instructions

    override fun onCreateContentView(view: View) {
        binding = FragmentInstructionsBinding.bind(view).apply {
            instructionsGetHelpBtn.setOnClickListener { presenter.onGetHelp() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun adaptToAndroid() {
        binding?.setupChildInstructionsView?.setAndroidRedButtonIllustration()
    }

    override fun adaptToIos() {
        binding?.setupChildInstructionsView?.setIosRedButtonIllustration()
    }

    override fun setChildAppName(name: String) {
        binding?.setupChildInstructionsView?.setChildAppName(name)
    }

    override fun openSupport(childId: String, screenName: String) {
        supportStarter.openFaq(requireActivity(), childId, screenName)
    }

    override fun close() {
        dismiss()
    }
}
