package org.nordatra.warnings.parent.ui.simpleYellow

import android.os.Bundle
import android.view.View
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import unnamed.ArgumentDelegate
import unnamed.BackgroundDrawable
import unnamed.Feature
import unnamed.FunctionsView
import unnamed.FunctionsViewState
import unnamed.IconState
import unnamed.MultipleWarningScreenState
import unnamed.ProgressDialogBinding
import unnamed.ScreenWarning
import unnamed.SimpleYellowWarningPresenter
import unnamed.SingleWarningScreenState
import unnamed.UniversalBlockState
import unnamed.getColorCompat
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel
import unnamed.setDebouncedClickListener

class SimpleYellowWarningFragment : BaseMvpFullBottomSheetFragment<FunctionsViewState, FunctionsView>(
    dialogId = R.id.darkBg,
    layoutId = R.layout.layout_bottomsheet_dialog_container_parent,
    behaviorViewId = R.id.behaviorView,
), FunctionsViewState {

    /**
     * Argument delegates re-read the Bundle on every access. These keys must match the ones
     * written in newInstance.
     */
    private val warning: ScreenWarning by ArgumentDelegate(WarningArgumentDelegate(KEY_WARNING, null))
    private val childId: String by ArgumentDelegate(ChildIdArgumentDelegate(KEY_CHILD_ID, null))
    private val referrer: String? by ArgumentDelegate(ReferrerArgumentDelegate(KEY_REFERRER, null))

    /**
     * Non-null only between bindView and onDestroyView. Every view access goes through binding?,
     * so presenter calls that arrive after the view is destroyed do nothing.
     */
    private var binding: ProgressDialogBinding? = null
    override var closeCallback: (() -> Unit)? = { presenter.showSuccess() }

    override fun getLayoutId(): Int = org.nordatra.warnings.parent.R.layout.fragment_simple_yellow_warning

    // Presenter is resolved from the fragment's own view model store with the screen arguments
    override val presenter: FunctionsView by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE does no locking, so the presenter must first be touched from
        // one thread. Building it reads warning and childId, which throw if those arguments are
        // absent.
        resolveViewModel(
            SimpleYellowWarningPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(),
            parameters = {
                parametersOf(
                    warning,
                    childId,
                    referrer
                )
            }
        )
    }

    override fun bindView(view: View) {
        binding = ProgressDialogBinding.bind(view)
    }

    override fun onViewReady() {
        presenter.close()
    }

    /**
     * This state always uses the two-button row. The second button's listener is set only once, in
     * onViewCreated.
     */
    override fun renderWarningState(state: MultipleWarningScreenState) {
        setTitle(state.title)
        setSubtitle(state.subTitle)
        showFeatures(state.affectedFeatures)
        showCaption(state.additionalText)

        binding?.apply {
            buttons.visibility = View.VISIBLE
            singleButton.visibility = View.GONE

            buttons.setFirstBtnText(getString(state.firstButtonTitle))
            buttons.setFirstBtnOnClickListener { state.firstButtonAction.invoke() }
        }
    }

    override fun renderSimpleState(state: SingleWarningScreenState) {
        setTitle(state.title)
        setSubtitle(state.subTitle)

        // Only one of the two-button row and the single button is visible at a time.
        // secondButtonVisible chooses which.
        binding?.apply {
            illustration.setIllustrationType(state.icon)
            if (state.secondButtonVisible) {
                buttons.visibility = View.VISIBLE
                singleButton.visibility = View.GONE
                buttons.setFirstBtnText(getString(state.firstButtonTitle))
                buttons.setFirstBtnOnClickListener { state.firstButtonAction.invoke() }
            } else {
                buttons.visibility = View.GONE
                singleButton.visibility = View.VISIBLE
                singleButton.text = getString(state.firstButtonTitle)
                // The single button uses a debounced listener, but the row's first button does
                // not.
                singleButton.setDebouncedClickListener { state.firstButtonAction.invoke() }
            }
        }
    }

    override fun showLoading() {
        binding?.progress?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progress?.visibility = View.GONE
    }

    override fun close() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second button always calls showFunctions, whatever state was last rendered.
        binding?.buttons?.setSecondBtnOnClickListener {
            presenter.showFunctions()
        }
        binding?.container?.background = BackgroundDrawable(
            view.context,
            view.context.getColorCompat(org.nordatra.tenetds.R.color.deep_050)
        )
    }

    fun setTitle(text: String) {
        binding?.title?.text = text
    }

    fun setSubtitle(text: String) {
        binding?.subtitle?.text = text
    }

    fun showFeatures(features: List<Feature>) {
        // The list is made visible even when features is empty.
        binding?.affectedFunctions?.visibility = View.VISIBLE

        val functions = features.map { createFeatureBlock(it) }
        binding?.affectedFunctions?.setBlocks(functions)
    }

    fun showCaption(text: String) {
        binding?.caption?.text = text
        binding?.caption?.visibility = View.VISIBLE
    }

    /**
     * Any feature other than SIGNAL, STATISTICS or GEO gives a block with a null icon and a null
     * title.
     */
    private fun createFeatureBlock(feature: Feature): UniversalBlockState {
        val text: String?
        val icon: Int?
        when (feature) {
            Feature.SIGNAL -> {
                icon = org.nordatra.warnings.parent.R.drawable.ic_affected_function_signal
                // requireContext throws if the fragment is not attached, so blocks can only be
                // built while attached.
                text = requireContext().getString(org.nordatra.warnings.parent.R.string.warnings_function_signal)
            }
            Feature.STATISTICS -> {
                icon = org.nordatra.warnings.parent.R.drawable.ic_affected_function_app_statistics
                text = requireContext().getString(org.nordatra.warnings.parent.R.string.warnings_function_app_statistics)
            }
            Feature.GEO -> {
                icon = org.nordatra.warnings.parent.R.drawable.ic_affected_function_geo
                text = requireContext().getString(org.nordatra.warnings.parent.R.string.warnings_function_geo)
            }
            else -> {
                icon = null
                text = null
            }
        }

        return UniversalBlockState(
            imageState = IconState(icon),
            title = text,
            titleMaxLines = -1
        )
    }

    companion object {

        /**
         * The argument delegates read these keys back, so a rename must be made in both places.
         */
        private const val KEY_CHILD_ID = "extra_child_id"
        private const val KEY_WARNING = "extra_warning"
        private const val KEY_REFERRER = "ar"

        fun newInstance(childId: String, warning: ScreenWarning, referrer: String?): SimpleYellowWarningFragment {
            val fragment = SimpleYellowWarningFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CHILD_ID, childId)
            // ScreenWarning must be Serializable to be stored this way.
            bundle.putSerializable(KEY_WARNING, warning)
            // A null referrer is stored as null and reads back as null.
            bundle.putString(KEY_REFERRER, referrer)
            fragment.arguments = bundle
            return fragment
        }
    }
}
