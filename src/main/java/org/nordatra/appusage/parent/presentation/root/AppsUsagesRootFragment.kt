/*
 * Shows a scrollable list of usage items for one child, built from parameters that Factory.create
 * packs into the fragment arguments. The parameters are read from the arguments the first time the
 * view model is created and handed to it. In onViewCreated the fragment sets up the recycler with
 * an adapter whose callbacks all forward to view model methods. It then collects the view model's
 * flows for the loader, list, load state, errors, block menu and protection message while the view
 * is started. Retry buttons and toolbar navigation also forward to the view model.
 */
package org.nordatra.appusage.parent.presentation.root

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.impl.databinding.FragmentAppsUsagesRootBinding
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import org.nordatra.appusage.parent.presentation.showBlockMenu
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppsUsagesRootViewModel
import unnamed.ArgumentDelegate
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.ChildInfo2 as AppUsagesRootParameters
import unnamed.ErrorType2 as LoadState
import unnamed.Logger
import unnamed.Permissions
import unnamed.UsagesAdapter
import unnamed.applyTopInsetMargin
import unnamed.collectWhenStarted
import unnamed.dp
import unnamed.viewBinding

class AppsUsagesRootFragment : Fragment(), Permissions {

    /**
     * create is the way to build this fragment with its arguments, because the parameters property
     * throws when the argument is missing.
     */
    companion object Factory {
        fun create(
            childId: String,
            isFromLoader: Boolean,
            initialDaysPeriod: Int?,
            isFromProtectionLevel: Boolean,
        ): AppsUsagesRootFragment = AppsUsagesRootFragment().apply {
            arguments = bundleOf(
                "ARG_PARAMETERS" to AppUsagesRootParameters(
                    childId = childId,
                    isFromLoader = isFromLoader,
                    initialDaysPeriod = initialDaysPeriod,
                    isFromProtectionLevel = isFromProtectionLevel
                )
            )
        }
    }

    /**
     * Koin's viewModel delegate is lazy, so the parameters are read from the arguments only on
     * first access to the view model, not at construction.
     */
    private val viewModel: AppsUsagesRootViewModel by viewModel { parametersOf(parameters) }

    private val parameters: AppUsagesRootParameters by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = "ARG_PARAMETERS"
        val value = thisRef.arguments?.get(key)
        // A non-null value of the wrong type throws here with a message naming the key; a missing
        // value reaches the cast below, which also throws because the target type is non-null.
        if (value != null && value !is AppUsagesRootParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as AppUsagesRootParameters
    }

    private val binding: FragmentAppsUsagesRootBinding by viewBinding(FragmentAppsUsagesRootBinding::bind)

    /**
     * Created on first use in onViewCreated and then kept for the fragment's lifetime; the adapter
     * itself holds no logic, since every callback is a view model method reference.
     */
    private val adapter: UsagesAdapter by lazy {
        UsagesAdapter(
            onAppClicked = viewModel::onAppClicked,
            onLockAppClicked = viewModel::onAppLockClicked,
            // The handlers are a guess from what each opens.
            onMdmStubAppClicked = viewModel::onMdmStubAppClicked,
            onPeriodSelectedIndex = viewModel::onPeriodSelected,
            onSetupChildPhoneClicked = viewModel::onSetupChildPhoneClicked,
            onWarningClicked = viewModel::onWarningCardClicked,
            onUnlimitedFilterSelectedIndex = viewModel::onFilterSelected,
            onPayPremiumClicked = viewModel::onPayPremiumClicked,
            onUnpaidOverButtonClicked = viewModel::onUnpaidOverButtonClicked,
            onPlaceUsageClicked = viewModel::onPlaceUsageClicked,
            onBlockPhoneClicked = viewModel::onBlockPhoneClicked,
            onUnblockPhoneClicked = viewModel::onUnblockPhoneClicked,
            onNoDataStubButtonClicked = viewModel::onNoDataStubButtonClicked,
            onFilterExplanationClosedClicked = viewModel::onFilterExplanationCloseClicked,
        )
    }

    /**
     * Whether the back press is consumed is decided by the view model.
     */
    override fun handleBackPress(): Boolean = viewModel.onBackPressed()

    /**
     * These Permissions answers are fixed, whatever the state or parameters.
     */
    override fun drawsUnderStatusBar(): Boolean = true

    override fun drawsUnderNavigationBar(): Boolean = true

    override fun isEnabledForChild(): Boolean = true

    override fun isSubscribed(): Boolean = true

    /**
     * Passing false leaves attaching the view to the container to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_apps_usages_root, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Because the fragment draws under the status bar, the message box needs the top inset
            // added as margin.
            appsUsagesProtectionLevelMessageBox.applyTopInsetMargin()

            toolbar.setNavigationOnClickListener(::onNavigationClicked)

            appsRecycler.adapter = adapter
            appsRecycler.layoutManager = LinearLayoutManager(requireContext())
            // Adds the spacing decoration below, which reads the adapter's current list, so it
            // must run after the adapter is set.
            appsRecycler.applyOuterDecoration()

            // All collectors are tied to viewLifecycleOwner, so they run only while the view is
            // started.
            viewModel.loaderVisible.collectWhenStarted(viewLifecycleOwner) { loaderVisible ->
                Logger.tag("mdm_debug").debug("loaderVisible collected = $loaderVisible")
                progressBar.visibility = if (loaderVisible) View.VISIBLE else View.GONE
            }
            viewModel.usages.collectWhenStarted(viewLifecycleOwner) { usages -> adapter.submitList(usages) }
            // Inside with, this is the binding, which renderLoadState takes explicitly.
            viewModel.loadState.collectWhenStarted(viewLifecycleOwner) { loadState -> renderLoadState(this, loadState) }

            // Each error text opens its own dialog in the child fragment manager.
            viewModel.errors.collectWhenStarted(viewLifecycleOwner) { text ->
                SelfcloseDialog.show(
                    childFragmentManager, null, null, false, text
                )
            }

            // Each request carries an item and its position; the menu is anchored to the recycler,
            // and the chosen type is sent back together with that same item.
            viewModel.blockRequests.collectWhenStarted(viewLifecycleOwner) { (usage, position) ->
                showBlockMenu(
                    appsRecycler,
                    usage,
                    position,
                    { type -> viewModel.onAppTypeSelected(usage, type) },
                    viewModel::onLockSelectorDismissed,
                )
            }

            viewModel.showProtectionMessage.collectWhenStarted(
                viewLifecycleOwner,
                appsUsagesProtectionLevelMessageBox::show
            )
        }
    }

    /**
     * Runs on every resume, including returns from other screens, not just on first display.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Public entry for a host to refresh; it calls the same view model method as the no-internet
     * retry button.
     */
    fun reload() {
        viewModel.onFilterRefresh()
    }

    private fun RecyclerView.applyOuterDecoration() {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Views being removed or not yet bound report a negative position.
                val position = parent.getChildAdapterPosition(view)

                // The view has no adapter position, so there is nothing to offset
                if (position < 0) return

                // Side margins are always 16dp; only the top depends on the item type and, for
                // some types, on the item above it.
                val left = dp(16)
                // The when has no else, so it is exhaustive over UsagesItem; any new subtype needs
                // its own branch here.
                val top = when (this@AppsUsagesRootFragment.adapter.currentList[position]) {
                    is UsagesItem.App,
                    is UsagesItem.Place -> {
                        // Example: an App after a Header gets 32dp on top, an App after another
                        // App or a Place gets 8dp, and an App after a Caption falls to 16dp.
                        val previous = this@AppsUsagesRootFragment.adapter.currentList[position - 1]
                        when {
                            previous is UsagesItem.App || previous is UsagesItem.Place -> dp(8)
                            previous is UsagesItem.Header -> dp(32)
                            previous is UsagesItem.FilterExplanation -> dp(24)
                            else -> dp(16)
                        }
                    }

                    is UsagesItem.Header -> dp(16)
                    is UsagesItem.Card,
                    is UsagesItem.Banner -> dp(16)
                    is UsagesItem.Caption -> dp(12)
                    is UsagesItem.FilterExplanation -> dp(24)
                    is UsagesItem.Row -> {
                        // Rows use the same idea: 8dp after a Row or Place, 32dp after a Header,
                        // and 16dp otherwise.
                        val previous = this@AppsUsagesRootFragment.adapter.currentList[position - 1]
                        when {
                            previous is UsagesItem.Row || previous is UsagesItem.Place -> dp(8)
                            previous is UsagesItem.Header -> dp(32)
                            else -> dp(16)
                        }
                    }

                    is UsagesItem.Section -> dp(32)
                    is UsagesItem.NoDataStub -> dp(32)
                    is UsagesItem.Footer -> dp(64)
                }
                val right = dp(16)
                // Only the last item gets bottom space; in a five-item list, position 4 gets 16dp
                // and positions 0 to 3 get none.
                val bottom = if (position == this@AppsUsagesRootFragment.adapter.currentList.lastIndex) dp(16) else 0
                outRect.set(left, top, right, bottom)
            }
        })
    }

    /**
     * A null state hides the error layout; the two known states show it with their own image,
     * texts and retry action. Any other value leaves the layout exactly as the previous call left
     * it.
     */
    private fun renderLoadState(
        binding: FragmentAppsUsagesRootBinding,
        loadState: LoadState?,
    ) = with(binding) {
        when (loadState) {
            null -> errorLayout.visibility = View.GONE
            LoadState.NO_INTERNET -> {
                errorLayout.visibility = View.VISIBLE
                serviceErrorStubImage.setBackgroundType(BackgroundType.BLOCKER)
                serviceErrorStubImage.setIllustrationType(IllustrationType.CR_SEEN_SOME_SHIT_ERROR)
                serviceErrorStubText.setTitle(getString(R.string.statistics_loading_error_title))
                serviceErrorStubText.setSubtitle(getString(R.string.statistics_loading_error_subtitle))
                // The click listener is set again on each render, so the button always runs the
                // retry that belongs to the state currently shown.
                serviceErrorStubButton.setOnClickListener(::onServiceErrorRetryClicked)
            }

            LoadState.SERVICE_ERROR -> {
                errorLayout.visibility = View.VISIBLE
                serviceErrorStubImage.setBackgroundType(BackgroundType.WARNING)
                serviceErrorStubImage.setIllustrationType(IllustrationType.CR_CONFUSION)
                serviceErrorStubText.setTitle(getString(R.string.statistics_loading_unavailable_title))
                serviceErrorStubText.setSubtitle(getString(R.string.statistics_loading_unavailable_subtitle))
                // This state retries through onBlockRefresh, while the no-internet state uses
                // onFilterRefresh.
                serviceErrorStubButton.setOnClickListener(::onUnavailableRetryClicked)
            }

            else -> Unit
        }
    }

    private fun onNavigationClicked(view: View) {
        // Toolbar navigation goes to onBackStep, a different view model method from the
        // onBackPressed used for system back.
        viewModel.onBackStep()
    }

    private fun onServiceErrorRetryClicked(view: View) {
        viewModel.onFilterRefresh()
    }

    private fun onUnavailableRetryClicked(view: View) {
        viewModel.onBlockRefresh()
    }
}
