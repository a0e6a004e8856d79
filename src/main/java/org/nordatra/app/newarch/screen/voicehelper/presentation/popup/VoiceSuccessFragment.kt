package org.nordatra.app.newarch.screen.voicehelper.presentation.popup

import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentVoiceHelperSuccessBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment

/** The popup (dialog 10) the voice assistant screen opens once, when the assistant is first connected. */
class VoiceSuccessFragment :
    BaseMvpFullBottomSheetFragment<VoiceSuccessContract.View, VoiceSuccessContract.Presenter>(),
    VoiceSuccessContract.View {

    override val presenter by viewModel<VoiceSuccessPresenter>()

    override fun getLayoutId(): Int = R.layout.fragment_voice_helper_success

    override fun onCreateContentView(view: View) {
        FragmentVoiceHelperSuccessBinding.bind(view).okButton.setOnClickListener { presenter.onClickOkButton() }
    }

    override fun close() {
        dismiss()
    }
}
