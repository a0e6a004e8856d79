/*
 * Shows a popup dialog with composed content and routes its close interactions through a view
 * model resolved from Koin. The dialog's key listener catches back presses, and the release of the
 * back key becomes a system-close event. Each close event makes the view model emit a Dismiss
 * effect. The fragment observes that effect on its view lifecycle and dismisses itself. Every
 * dismissal then reports OnDismissed back to the view model.
 */
package org.nordatra.support.paywalls.upgradeaftersuccess.close

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import org.nordatra.support.paywalls.upgradeaftersuccess.R
import org.nordatra.support.paywalls.upgradeaftersuccess.databinding.UpgradeAfterSuccessCloseFragmentBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import unnamed.Outcome
import unnamed.UpgradeAfterSuccessCloseSingletons
import unnamed.applyWindowSettings
import unnamed.fragmentParameters
import unnamed.observe
import unnamed.viewBinding

@OptIn(KoinInternalApi::class)
internal class UpgradeAfterSuccessCloseFragment : PopupDialog(R.layout.upgrade_after_success_close_fragment) {

    companion object {
        fun newInstance(): UpgradeAfterSuccessCloseFragment = UpgradeAfterSuccessCloseFragment()
    }

    /**
     * Back presses are left to the key listener installed in onCreateDialog.
     */
    override val cancelableOnBack: Boolean = false

    private val binding by viewBinding(UpgradeAfterSuccessCloseFragmentBinding::bind)
    /**
     * Stored in the fragment's own view model store and scoped to its Koin scope, with
     * fragmentParameters(this) wrapped as Koin parameters. NONE skips locking, so first access
     * must come from a single thread.
     */
    private val protectViewModel: UpgradeAfterSuccessCloseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val ownerProducer = { this }
        val parameters = { parametersOf(fragmentParameters(this)) }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            UpgradeAfterSuccessCloseViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = parameters
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Installed on the created dialog, so every key event reaches onBackKey before the
            // dialog's own handling.
            setOnKeyListener { _, keyCode, event ->
                onBackKey(dialog = this, keyCode = keyCode, event = event)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sent for every dismissal, including ones triggered by the Dismiss effect. The view model
        // treats it as a no-op.
        protectViewModel.onNewEvent(CloseEvent.OnDismissed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.applyWindowSettings(true)

        binding?.root?.setContent(UpgradeAfterSuccessCloseSingletons.lambda2)

        // Effects arrive in batches. Observing on viewLifecycleOwner stops dismiss calls once the
        // view is destroyed.
        protectViewModel.actions.observe(viewLifecycleOwner) { actions ->
            actions.forEach {
                when (it) {
                    is CloseEffect.Dismiss -> dismiss()
                    is Outcome.Success -> {}
                }
            }
        }
    }

    // Releasing the back key is reported as a system close
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false for other keys and for ACTION_DOWN leaves them to default handling.
        // Reacting only on release gives one event per press.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false

        val event = CloseEvent.OnSystemClick
        protectViewModel.onNewEvent(event)
        // Consuming the release stops the dialog from handling back itself.
        return true
    }

}
