/*
 * A status screen that acts as the view for OnboardingDonePresenter, which is built through Koin
 * from the ScreenArgs stored in this fragment's arguments. Its view methods fill in the header,
 * the info text and two buttons, and attach the presenter's click callbacks to those buttons.
 * navigateToFamilyMember fetches a link, hands it to the sharing helper, and reports success,
 * failure and completed shares back to the presenter. Back presses are passed to a callback that
 * arrives through setRetryAction. The fragment must be created with newInstance so its arguments
 * exist before the presenter is first used.
 */
package org.nordatra.app.newarch.screen.sealedScreens.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentSealedStatusBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.strings.R.string.promo_09
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.DeepLink
import unnamed.FamilyView
import unnamed.OnboardingDonePresenter
import unnamed.OnboardingStep
import unnamed.ParentalFeatureType
import unnamed.PlacesOrAuth
import unnamed.ScreenArgs
import unnamed.SecondsRequestLoader
import unnamed.SharingStarter
import unnamed.viewBinding
import unnamed.initialize
import kotlin.reflect.KProperty

class SealedStatusFragment : BaseMvpFragment<FamilyView, OnboardingDonePresenter>(), FamilyView {
    /**
     * The binding is nullable, and every use goes through safe calls, so view methods called while
     * no binding exists do nothing.
     */
    private val binding: FragmentSealedStatusBinding? by viewBinding(FragmentSealedStatusBinding::bind)

    // Screen arguments put into the bundle by newInstance
    private val args: ScreenArgs by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "EXTRA_ARGS"
        val value = thisRef.arguments?.get(key)
        // A value of any other type fails here with a message naming the key. A missing entry is
        // null and fails at the cast below.
        if (value != null && value !is ScreenArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as ScreenArgs
    }

    private val toastHelper: ToastManager by inject()
    private val inviteHelper: SharingStarter by inject()

    /**
     * The presenter reads args when it is first accessed, so the bundle entry must already be in
     * place by then.
     */
    override val presenter: OnboardingDonePresenter by viewModel { parametersOf(args) }

    /**
     * This is set only through setRetryAction. Null means no back action.
     */
    var backCallback: (() -> Unit)? = null
        private set
    override fun showProgress() {
        binding?.sealedStatusImageView?.visibility = View.GONE
        // The image is hidden, so the current constraints are cloned and the info text is pinned
        // between the parent's top and the accent button. The changed set is then applied back to
        // the same layout.
        ConstraintSet().apply {
            clone(binding?.sealedStatusRootConstraintLayout)
            connect(R.id.watchStatusInfoTextView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(R.id.watchStatusInfoTextView, ConstraintSet.BOTTOM, R.id.watchStatusAccentButton, ConstraintSet.TOP, 0)
            applyTo(binding?.sealedStatusRootConstraintLayout)
        }
    }

    override fun showErrorToast(@StringRes stringId: Int) {
        binding?.watchStatusInfoTextView?.visibility = View.VISIBLE
        binding?.watchStatusInfoTextView?.setText(stringId)
    }

    override fun showInfoToast(@StringRes stringId: Int) {
        binding?.watchStatusHeaderTextView?.setText(stringId)
    }

    override fun showActionDialog(@StringRes stringId: Int, onClickCallback: () -> Unit) {
        binding?.watchStatusAccentButton?.setText(stringId)
        binding?.watchStatusAccentButton?.setOnClickListener { onClickCallback() }
    }

    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding?.watchStatusAccentButton?.isEnabled = isEnabled
        binding?.watchStatusAdditionalButton?.isEnabled = isEnabled
    }
    override fun showConfirmDialog(@StringRes stringId: Int, onClickCallback: () -> Unit) {
        binding?.watchStatusAdditionalButton?.visibility = View.VISIBLE
        binding?.watchStatusAdditionalButton?.setText(stringId)
        binding?.watchStatusAdditionalButton?.setOnClickListener { onClickCallback() }

    }

    /**
     * Both buttons stay disabled while the link request runs and are enabled again when any
     * response arrives.
     */
    override fun navigateToFamilyMember(routeToFamilyMemberInfo: Boolean, familyCode: String) {
        setButtonsEnabled(false)
        SecondsRequestLoader().execute(viewLifecycleOwner) { secondsRequest ->
            setButtonsEnabled(true)
            val response = secondsRequest.fetchResult()
            // Code 0 counts as success, and the result is cast to String to build the deep link.
            if (response.code == 0) {
                presenter.trackShareSucceeded()
                inviteHelper.share(
                    DeepLink(response.result as String),
                    PlacesOrAuth.PlainCode(familyCode),
                    ParentalFeatureType.INVITE_FAMILY,
                    activity = activity) { familyLinkListener ->
                    if (familyLinkListener.isShared() && routeToFamilyMemberInfo) {
                        // Share tracking runs only when sharing reports done and the caller asked
                        // to route to member info.
                        presenter.trackShareFamilyAction()

                        // Completion is marked pending only for the add-kid-complete step.
                        if (args.screenType == OnboardingStep.FAMILY_ADD_KID_COMPLETE) {
                            presenter.markCompletionPending()
                        }
                    }
                }
            } else {
                // A nonzero code tracks the failure and shows the promo_09 toast instead of
                // sharing.
                presenter.trackShareFailed()
                toastHelper.showToast(promo_09)
            }
        }
    }

    override fun dismissScreen() {
        activity?.let { initialize(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sealed_status, container, false)

    fun hasBackAction(): Boolean = backCallback != null

    fun isBackVisible(): Boolean = backCallback != null

    override fun setRetryAction(retryAction: (() -> Unit)?) {
        backCallback = retryAction
    }

    /**
     * Returns true only when a callback ran, which tells the caller the back press was consumed.
     */
    override fun handleBackPressed(): Boolean {
        backCallback?.invoke()
        return backCallback != null
    }

    override fun onDestroyView() {
        // The context is assumed to be MainActivity. A null context skips the notification.
        super.onDestroyView()
        (context as MainActivity?)?.onSealedScreenClosed()
    }

    companion object {
        fun newInstance(args: ScreenArgs): SealedStatusFragment = SealedStatusFragment().apply {
            // Stores the args under "EXTRA_ARGS", the same key the args delegate reads.
            arguments = Bundle().apply { putSerializable("EXTRA_ARGS", args) }
        }
    }

}
