/*
 * Shows a child's safe areas in a bottom-sheet dialog and acts as the view half of an MVP pair:
 * the presenter calls the show methods to switch between loading, empty and list layouts, and
 * calls showSafeAreas to fill the adapter. Adapter clicks and button taps go back to the
 * presenter, while item clicks and create requests open the area editor screen. childId and
 * referrer are set by newInstance and kept across recreation only through the saved-state bundle.
 * The injected zonesState flags decide which close event onDismiss tracks. On the locked-function
 * path, the dialog's confirm goes to the presenter, and openFunctionPurchase tracks the event,
 * opens the paywall and dismisses the sheet.
 */
package org.nordatra.places.old.safeareas.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.domain.model.SafeAreaModel as SafeArea
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingTypeCategory
import org.nordatra.places.R
import org.nordatra.places.databinding.FragmentSafeAreasBinding
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.nordatra.paywalls.PaywallStarter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.ChildLocationsProvider
import unnamed.DialogBuilder
import unnamed.SafeAreasAdapter
import unnamed.SafeAreasListPresenter
import unnamed.SafeAreasListView
import unnamed.SafeAreasScreenState
import unnamed.SafeAreasSourceProvider
import unnamed.SkeletonDrawable
import unnamed.getColorFromAttr
import unnamed.viewBinding

class SafeAreasListFragment :
    BaseMvpBottomSheetFragment<SafeAreasListView, SafeAreasListPresenter>(R.style.SafeAreasBottomSheet),
    SafeAreasListView {

    /**
     * Set only by newInstance or restored in onCreate. Because it is lateinit, reading it before
     * either has happened throws, and that includes the putString in onSaveInstanceState.
     */
    private lateinit var childId: String
    private lateinit var referrer: String
    /**
     * Nullable, and every use goes through a safe call, so presenter calls that arrive while no
     * view exists change nothing.
     */
    private val binding: FragmentSafeAreasBinding? by viewBinding(FragmentSafeAreasBinding::bind)
    private val analytics: AnalyticsTracker by inject()
    /**
     * Shared state whose open flags are read and cleared in onDismiss.
     */
    private val zonesState: SafeAreasScreenState by inject()
    /**
     * source is written when the notification switch is tapped and read as the "from" value in
     * both function-locked analytics events.
     */
    private val sourceProvider: SafeAreasSourceProvider by inject()
    private val zonesRepository: ChildLocationsProvider by inject()
    private val placesRouter: PaywallStarter by inject()
    private val subscription: BillingInteractor by inject()

    /**
     * Created with the fragment rather than the view, so its items survive view recreation;
     * onViewCreated attaches it to each new RecyclerView.
     */
    private val adapter: SafeAreasAdapter = SafeAreasAdapter(
        ::onClickNotificationChange,
        ::onClickItem
    )

    /**
     * Stays 0 until onCreateView reads the dimension; configureBottomSheet applies it when the
     * dialog is shown.
     */
    private var peekHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values are overwritten only when the bundle holds them; on first creation the bundle is
        // null, so the values from newInstance stay.
        savedInstanceState?.getString(KEY_CHILD_ID, null)?.let { childId = it }
        savedInstanceState?.getString(KEY_REFERRER, null)?.let { referrer = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        peekHeight = resources.getDimensionPixelSize(R.dimen.peek_height)
        return inflater.inflate(R.layout.fragment_safe_areas, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // when takes only the first true branch: if both flags are set, only the explanation close
        // is tracked, and isListScreenOpen stays true.
        when {
            zonesState.isExplanationScreenOpen -> {
                zonesState.isExplanationScreenOpen = false
                analytics.track(AnalyticsEvent.Empty("zones_explanation_screen_close", true, true))
            }
            zonesState.isListScreenOpen -> {
                zonesState.isListScreenOpen = false
                analytics.track(AnalyticsEvent.Empty("zones_screen_close", true, true))
            }
        }
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CHILD_ID, childId)
        outState.putString(KEY_REFERRER, referrer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCancelable(true)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The this@ qualifier is needed because inside apply, a bare adapter would refer to
            // the RecyclerView's own property.
            adapter = this@SafeAreasListFragment.adapter
        }
        binding?.primaryButton?.setOnClickListener(::onPrimaryClick)
        binding?.secondaryButton?.setOnClickListener(::onSecondaryClick)
        binding?.emptyLayout?.addButton?.setOnClickListener(::onTopAddClick)
        binding?.loadingLayout?.skeletonView?.apply {
            background = SkeletonDrawable(view.context, context.getColorFromAttr(R.attr.background_element))
        }

        // Sheet setup waits until the dialog is shown, when the root view sits inside the sheet
        // container whose CoordinatorLayout params configureBottomSheet casts.
        dialog?.setOnShowListener { configureBottomSheet() }
    }

    private fun openScreen(args: CreateSafeAreaArgs) {
        activity?.let {
            BackwardCompatibilityUtils.showScreen(it, CODE_OPEN_SAFE_AREA_EDITOR, CreateSafeAreaArguments(args))
        }
    }

    override fun showFunctionLockedDialog() {
        // "from" carries whatever source was last set, for example "notifications_switch" after a
        // switch tap.
        val data = mapOf("ar" to "places", "from" to sourceProvider.source.toString())

        analytics.track(AnalyticsEvent.Map("function_locked_popup", data))

        // The PARTNER billing category gets the buy wording; every other category gets the
        // activate wording.
        val (title, message) = if (subscription.get().billingType.category == BillingTypeCategory.PARTNER) {
            getString(R.string.dialog_safe_areas_title_buy) to getString(R.string.dialog_safe_areas_message_buy)
        } else {
            getString(R.string.dialog_safe_areas_title_activate) to getString(R.string.dialog_safe_areas_message_activate)
        }

        DialogBuilder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setCancelable(true)
            .addCloseButton()
            .setPositiveButton(R.string.dialog_safe_areas_positive, R.style.SafeAreasDialogButton) { di, i -> onConfirmClick(di, i) }
            .show()
    }

    override fun openCreateSafeArea() {
        // If there is no last location for the child, nothing opens. openCreateFirstSafeArea below
        // behaves the same way.
        zonesRepository.getLastLocation(childId)?.let { zone ->
            openScreen(CreateSafeAreaArgs.Create(zone.lastLatitude, zone.lastLongitude, childId))
        }
    }

    override fun openCreateFirstSafeArea() {
        zonesRepository.getLastLocation(childId)?.let { zone ->
            openScreen(CreateSafeAreaArgs.Create(zone.lastLatitude, zone.lastLongitude, childId))
        }
    }

    override fun openFunctionPurchase() {
        analytics.track(
            AnalyticsEvent.Map(
                "function_locked_popup_buy",
                mapOf("ar" to "places", "from" to sourceProvider.source.toString()),
                true,
                true
            )
        )

        openZones()
    }

    fun openZones() {
        context?.let {
            // Without a context the paywall is skipped, but dismiss still runs.
            placesRouter.showSubscriptionPaywall(
                it, "places", function = FUNC_ZONES,
                childId = childId,
            )
        }
        dismiss()
    }

    override fun expandBottomSheet() {
        // The casts assume the root's parent is the sheet container with CoordinatorLayout params;
        // if the behavior is not a BottomSheetBehavior, the state is left unchanged.
        val parent = requireView().parent as View
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Each of the four show methods sets the same five views, so the states exclude each other;
     * the RecyclerView and the secondary button are never toggled here.
     */
    override fun showLoading() {
        binding?.run {
            loadingLayout.loadingContainer.visibility = View.VISIBLE
            emptyLayout.emptyContainer.visibility = View.GONE

            listFooter.visibility = View.GONE
            listHint.visibility = View.GONE
            primaryButton.visibility = View.GONE
        }
    }

    override fun showEmpty() {
        binding?.run {
            emptyLayout.emptyContainer.visibility = View.VISIBLE
            loadingLayout.loadingContainer.visibility = View.GONE

            listFooter.visibility = View.GONE
            listHint.visibility = View.GONE
            primaryButton.visibility = View.GONE
        }
    }

    override fun showList() {
        binding?.run {
            emptyLayout.emptyContainer.visibility = View.GONE
            loadingLayout.loadingContainer.visibility = View.GONE
            listHint.visibility = View.GONE

            listFooter.visibility = View.VISIBLE
            primaryButton.visibility = View.VISIBLE
        }
    }

    /**
     * Like showList, except that the hint is shown in place of the footer.
     */
    override fun showListWithHint() {
        binding?.run {
            emptyLayout.emptyContainer.visibility = View.GONE
            loadingLayout.loadingContainer.visibility = View.GONE
            listHint.visibility = View.VISIBLE
            primaryButton.visibility = View.VISIBLE

            listFooter.visibility = View.GONE
        }
    }

    override fun showSafeAreas(items: List<SafeArea>) {
        // Only area rows are kept; the header row is dropped.
        val currentItems = adapter.currentItems()
            .filterIsInstance<Location.SafeAreaItem>()

        val italyItems: List<Location.SafeAreaItem> = items
            .map { Location.SafeAreaItem(it) }

        // keep the notification switch state of areas that are already shown
        currentItems.forEach { currentItem ->
            val italyItem = italyItems.firstOrNull {
                // Areas are matched by exact equality of latitude, longitude and radius, not by
                // id, and the first match wins. For example, a shown area at (1.0, 2.0, r 100)
                // with notifications off makes a new item at the same three values off too,
                // whatever value it was built with.
                it.latitude == currentItem.latitude &&
                    it.longitude == currentItem.longitude &&
                    it.radius == currentItem.radius
            }

            italyItem?.notificationsEnabled = currentItem.notificationsEnabled
        }

        // Items whose group is neither 1 nor 2 are not displayed, but they still reach
        // onItemsShown.
        val topItems = italyItems.filter { it.group == 1 }
        val mainItems = italyItems.filter { it.group == 2 }

        // Falls back to an empty header title when the fragment has no context.
        val other = context?.resources?.getString(R.string.other) ?: ""

        // the second group is shown under its own header
        val items = when (mainItems.any()) {
            false -> topItems
            true -> topItems + Location.Header(other) + mainItems
        }

        adapter.submit(items)
        // The presenter gets every mapped item, not the displayed list with its header.
        presenter.onItemsShown(italyItems)
    }

    override fun updateItem(item: Location.SafeAreaItem) {
        adapter.updateItem(item)
    }

    private fun onClickNotificationChange(item: Location.SafeAreaItem) {
        // The source is set before the presenter call, so analytics that read it later report the
        // switch as the origin.
        sourceProvider.source = "notifications_switch"
        // The presenter receives the tapped item together with every area row currently in the
        // adapter.
        val italyZones = adapter.currentItems()
            .filterIsInstance<Location.SafeAreaItem>()
        presenter.onNotificationChange(item, italyZones)
    }

    private fun onClickItem(item: Location.SafeAreaItem) {
        // The presenter is told first; the editor then opens in edit mode keyed by the item id.
        presenter.onItemClick()
        openScreen(CreateSafeAreaArgs.Edit(item.id))
    }

    private fun onAddClick() {
        presenter.onAddClick()
    }

    private fun onPrimaryClick(view: View) {
        presenter.onPrimaryClick()
    }

    private fun onSecondaryClick(view: View) {
        presenter.onSecondaryClick()
    }

    /**
     * The empty-state add button reaches the presenter through onAddClick.
     */
    private fun onTopAddClick(view: View) {
        onAddClick()
    }

    private fun onConfirmClick(di: DialogInterface, i: Int) {
        // The dialog is closed before the presenter handles the confirm.
        di.dismiss()
        presenter.onLockedDialogConfirm()
    }

    // makes the sheet wrap its content and dismisses the fragment once the sheet is hidden
    private fun configureBottomSheet() {
        val parent = requireView().parent as View
        parent.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val behavior = layoutParams.behavior
        val parentView = view
        // Both the container and the fragment root wrap their content, so with isFitToContents the
        // expanded height equals the content height.
        parentView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        if (behavior is BottomSheetBehavior<*>) {
            behavior.isFitToContents = true
            // Hideable lets a downward swipe past the peek height hide the sheet, and the callback
            // below then dismisses the fragment.
            behavior.isHideable = true
            behavior.peekHeight = peekHeight
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    /**
     * Obtained from the activity's scope, so the presenter outlives this fragment and is the same
     * instance for every request of this type within that activity.
     */
    override val presenter: SafeAreasListPresenter by activityViewModel()

    companion object {

        private const val KEY_CHILD_ID = "child_id"
        private const val KEY_REFERRER = "referrer"
        // Request code passed with the editor screen.
        private const val CODE_OPEN_SAFE_AREA_EDITOR = 15
        // Function key sent to the paywall.
        private const val FUNC_ZONES = "FUNC_ZONES"

        @JvmStatic
        fun newInstance(childId: String, referrer: String): SafeAreasListFragment {
            // The fields are set directly rather than through arguments, so only
            // onSaveInstanceState carries them across recreation.
            return SafeAreasListFragment().apply {
                this.childId = childId
                this.referrer = referrer
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SafeAreasTheme)
            }
        }
    }
}
