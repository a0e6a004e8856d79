/*
 * Shows a warning as a full bottom sheet whose illustration, texts and buttons are filled in by a
 * presenter through the CommonWarningView setters. newInstance stores six values in the fragment
 * arguments, the delegate properties read them back under the same keys, and createPresenterState
 * packs them into CommonWarningParams for a presenter that Koin builds lazily on first access. The
 * binding exists only between onCreateContentView and onDestroyView, and every setter uses safe
 * calls, so calls outside that window change nothing. onViewCreated starts the presenter, and the
 * retry action defaults to asking the presenter to retry.
 */
package org.nordatra.warnings.parent.ui.common

import android.os.Bundle
import android.view.View
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.nordatra.tenetds.R.color
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.Logger as AppLogger
import unnamed.BottomSheetBackgroundDrawable
import unnamed.CommonWarningParams
import unnamed.CommonWarningPresenter
import unnamed.CommonWarningPresenterImpl
import unnamed.CommonWarningView
import unnamed.ArgumentDelegate as FragmentArgumentDelegate
import unnamed.FragmentCommonWarningBinding
import unnamed.IllustrationType
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.api.WarningsStarter
import unnamed.setClickSafeListener as setSafeOnClickListener

class CommonWarningFragment : BaseMvpFullBottomSheetFragment<CommonWarningView, CommonWarningPresenter>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
    R.id.behaviorView
), CommonWarningView {

    /**
     * Null whenever no content view is bound; set in onCreateContentView and cleared in
     * onDestroyView.
     */
    private var binding: FragmentCommonWarningBinding? = null

    private val supportRouter: SupportStarter by inject()
    /**
     * Each key here must match the one newInstance writes; with a null default, a missing entry
     * makes the delegate's cast fail on first read.
     */
    private val warningType: WarningType by FragmentArgumentDelegate(WarningTypeDelegate("extra_warning_type", null))
    private val fromFunction: WarningsStarter.FromFunction by FragmentArgumentDelegate(FromFunctionDelegate("EXTRA_FROM_FUNCTION", null))
    private val screenName: String by FragmentArgumentDelegate(ScreenNameDelegate("extra_warning_screen_name", null))
    private val memberId: Long by FragmentArgumentDelegate(MemberIdDelegate("extra_child_id", null))
    private val referrer: String? by FragmentArgumentDelegate(ReferrerDelegate("ar", null))
    private val isFromStats: Boolean by FragmentArgumentDelegate(IsFromStatsDelegate("EXTRA_IS_FROM_STATS", null))

    /**
     * The presenter is resolved only when this is invoked, not at construction; updateRetryAction
     * can replace it, and passing null makes provideRetryAction return null.
     */
    private var retryAction: (() -> Unit)? = { retryPresenter(this) }
    /**
     * The parameter block runs when the view model is first created and reads all six argument
     * properties, so the arguments must be set by then.
     */
    override val presenter: CommonWarningPresenter by viewModel<CommonWarningPresenterImpl> {
        parametersOf(createPresenterState(this))
    }

    override fun getLayoutId(): Int = org.nordatra.warnings.parent.R.layout.fragment_common_warning

    override fun onCreateContentView(view: View) {
        binding = FragmentCommonWarningBinding.bind(view)
    }

    override fun provideRetryAction(): (() -> Unit)? = retryAction

    override fun updateRetryAction(action: (() -> Unit)?) {
        retryAction = action
    }

    override fun providePresenter(): CommonWarningPresenter = presenter

    override fun close() {
        dismiss()
    }

    override fun initPresenter() {
        providePresenter().init()
    }

    override fun openSupport(childId: String, screenName: String) {
        AppLogger.tag("warnings_debug").debug("openSupport childId = $childId screenName = $screenName")
        // requireActivity throws if the fragment is not attached to an activity.
        supportRouter.openFaq(requireActivity(), childId, screenName)
    }

    override fun setIllustration(illustrationType: IllustrationType) {
        binding?.graphicBlock?.setIllustrationType(illustrationType)
    }

    override fun setTitle(text: String) {
        binding?.title?.text = text
    }

    override fun setDescription(text: String) {
        binding?.description?.text = text
    }

    /**
     * Null hides the view; otherwise it is made visible and given the text, so a later non-null
     * call undoes an earlier hide.
     */
    override fun setAdditionalText(text: String?) {
        if (text == null) {
            binding?.additionalText?.visibility = View.GONE
        } else {
            binding?.additionalText?.visibility = View.VISIBLE
            binding?.additionalText?.text = text
        }
    }

    /**
     * The listener is attached only when text is non-null; with text but a null onClick the button
     * shows and clicks do nothing.
     */
    override fun setSecondaryButton(text: String?, onClick: (() -> Unit)?) {
        if (text == null) {
            binding?.secondaryButton?.visibility = View.GONE
        } else {
            binding?.secondaryButton?.visibility = View.VISIBLE
            binding?.secondaryButton?.text = text
            binding?.secondaryButton?.setSafeOnClickListener { onClick?.invoke() }
        }
    }

    override fun setMainButton(text: String, onClick: () -> Unit) {
        binding?.mainButton?.text = text
        binding?.mainButton?.setSafeOnClickListener { onClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.tag("warnings_debug")
            .debug("simple red onCreate activity = ${activity?.javaClass?.simpleName} binding = $binding")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.tag("warnings_debug")
            .debug("simple red onResume binding measure = ${binding?.contentFrame?.measureAllChildren}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is initialised before the sheet background is replaced with a drawable
        // tinted with the deep_050 colour.
        initPresenter()
        AppLogger.tag("warnings_debug").debug("simple red onViewCreated binding = $binding")
        binding?.let {
            it.sheetContent.background = BottomSheetBackgroundDrawable(
                view.context,
                view.context.getColor(color.deep_050),
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super lets later presenter calls fall through the safe calls instead of
        // touching a destroyed view.
        binding = null
    }

    companion object {
        private fun retryPresenter(fragment: CommonWarningFragment) {
            fragment.providePresenter().retry()
        }

        /**
         * Reads every argument delegate, so a missing required argument fails here, inside the
         * presenter factory.
         */
        private fun createPresenterState(fragment: CommonWarningFragment) = CommonWarningParams(
            fragment.warningType,
            fragment.fromFunction,
            fragment.screenName,
            fragment.memberId,
            fragment.referrer,
            fragment.isFromStats
        )

        /**
         * A null referrer is stored as null under "ar"; on read, ReferrerDelegate falls back to
         * its null default and returns null.
         */
        fun newInstance(
            memberId: Long,
            warningType: WarningType,
            screenName: String,
            referrer: String?,
            isFromStats: Boolean,
            fromFunction: WarningsStarter.FromFunction
        ): CommonWarningFragment {
            val fragment = CommonWarningFragment()
            val bundle = Bundle()
            // Read back as a boxed Long, which MemberIdDelegate accepts; a value of another
            // numeric type under this key would throw ClassCastException there.
            bundle.putLong("extra_child_id", memberId)
            bundle.putSerializable("extra_warning_type", warningType)
            bundle.putString("extra_warning_screen_name", screenName)
            bundle.putString("ar", referrer)
            bundle.putBoolean("EXTRA_IS_FROM_STATS", isFromStats)
            bundle.putSerializable("EXTRA_FROM_FUNCTION", fromFunction)
            fragment.arguments = bundle
            return fragment
        }
    }
}
