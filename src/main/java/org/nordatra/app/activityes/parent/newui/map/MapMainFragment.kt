/*
 * Drives the map screen, with the map, the bottom feed and the warnings status. The presenter is a
 * ViewModel built through PresenterViewModelFactory. The warnings and feed navigators come from
 * Koin the first time they are used. Every view access goes through content, which rebuilds the
 * screen wrapper whenever the binding root changes. initNewUi attaches warnings and the feed into
 * child containers, then re-places the feed each time the top window inset changes. The feed's
 * expanded state and child fragments decide what the base class sees as visible children, and
 * centerMap and refreshFeedThrottled collapse the feed.
 */
package org.nordatra.app.activityes.parent.newui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.databinding.FragmentMapMainNewBinding
import org.koin.core.parameter.parametersOf
import unnamed.AmberAlertPointMapObject
import unnamed.FeedNavigator
import unnamed.FocusButtonType
import unnamed.MapMainPresenter
import unnamed.MapPresenter
import unnamed.MapView2
import unnamed.PartnersPointMapObject
import unnamed.SubscriptionMapMainScreen
import unnamed.WarningsStarter
import unnamed.collectWhenStarted
import unnamed.setDebouncedClickListener
import unnamed.topInset
import unnamed.viewBinding

class MapMainFragment : BaseMapMainFragment<MapView2, MapPresenter<MapView2>>(), MapView2 {

    companion object

    /**
     * Nullable, so each view access through content returns null when no binding is available.
     */
    private val binding: FragmentMapMainNewBinding? by viewBinding(FragmentMapMainNewBinding::bind)
    /**
     * Cache behind content, kept only while its root matches the current binding root, and cleared
     * in onDestroyView.
     */
    private var contentViews: SubscriptionMapMainScreen? = null

    /**
     * Created on first access without locking and held in this fragment's ViewModel store; childId
     * is read only when Koin invokes the parameters lambda.
     */
    private val mainPresenter: MapMainPresenter by lazy(
        LazyThreadSafetyMode.NONE,
        PresenterViewModelFactory(
            this, null,
            FragmentProvider(this),
            null
        ) { parametersOf(childId) }
    )
    /**
     * Exposes the same instance as mainPresenter to the base class.
     */
    override val presenter: MapPresenter<MapView2>
        get() = mainPresenter
    private val warningsManager: WarningsStarter by lazy(LazyThreadSafetyMode.SYNCHRONIZED, WarningsManagerProvider(this, null, null))
    private val feedManager: FeedNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeedManagerProvider(this, null, null))

    /**
     * Only inflates; the binding and the screen wrapper are created on demand from the inflated
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_map_main_new, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached wrapper so it no longer holds the destroyed views.
        setContent(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content?.fabGeoMode?.setDebouncedClickListener { mainPresenter.openGeoMode() }
        // The switch acts as a button: checking it starts realtime, and 500 ms later it is reset.
        // That reset calls the listener again with false, which only posts another reset.
        content?.buyRealTimeSwitch?.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                mainPresenter.startRealtime()
            }
            button.postDelayed({ button.isChecked = false }, 500)
        }
    }

    /**
     * Silently ignored when the view is gone.
     */
    override fun showAmberAlertPoint(amberAlertPointMapObject: AmberAlertPointMapObject) {
        content?.mapContainer?.addMapObject(amberAlertPointMapObject)
    }

    override fun showPartnersPoint(partnersPointMapObject: PartnersPointMapObject) {
        content?.mapContainer?.addMapObject(partnersPointMapObject)
    }

    /**
     * Returns the screen after attaching, or null without a view; root.measuredHeight is only
     * meaningful after layout, which is why initNewUi waits for it.
     */
    private fun placeFeed(insetsTop: Int, childId: String): SubscriptionMapMainScreen? = content?.also {
        feedManager.attachBehavior(
            requireContext(),
            it.feedContainer,
            it.aboveFeedContainer,
            it.feedDarkBg,
            it.badgeView,
            insetsTop,
            it.root.measuredHeight,
            childId
        )
    }

    /**
     * Подключаем предупреждения и ленту, позицию ленты обновляем по верхнему отступу
     */
    override fun initNewUi(childId: String) {
        warningsManager.attach(childFragmentManager, R.id.warningsStatusContainer)
        feedManager.showFeedFragment(childFragmentManager, R.id.feedContainer, childId)
        // Skips null insets and repeated values, so the top insets 0, 48, 48 place the feed twice;
        // collection follows the view lifecycle.
        windowInsetsFlow
            .filterNotNull()
            .map { it.topInset() }
            .distinctUntilChanged()
            .collectWhenStarted(viewLifecycleOwner) {
                content?.let { screen ->
                    val root = screen.root?:return@let
                    // Already laid out with nothing pending, so the measured height is current and
                    // the feed is placed now.
                    if (root.isLaidOut && !root.isLayoutRequested) {
                        placeFeed(it, childId)
                    } else {
                        // Otherwise the feed waits for the next layout pass; the listener removes
                        // itself and so fires once.
                        root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                view.removeOnLayoutChangeListener(this)
                                placeFeed(it, childId)
                            }
                        })
                    }
                }
            }
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getContent() override below.
     */
    private val content: SubscriptionMapMainScreen?
        @JvmName("getScreenContent")
        get() = binding?.let {
            // Rebuilds when the view was recreated and the root differs; otherwise the same
            // wrapper is reused.
            if (contentViews?.root != it.root) {
                contentViews = SubscriptionMapMainScreen(it)
            }
            return@let contentViews
        }
    fun setContent(screen: SubscriptionMapMainScreen?) { contentViews = screen }

    override fun setPointsVisible(isVisible: Boolean) {
        content?.buyRealTimeRoot?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun getContent(): SubscriptionMapMainScreen? = content

    /**
     * Takes the larger of the badge top and the bottom offset. For example, with SOS_WITH_LIVE, a
     * content height of 2000 and a container top of 1700 give 300, and a badge top of 120 yields
     * 300.
     */
    override fun getHeightOffset(): Int? =
        content?.let { it ->
            val bottomOffset =
                if (getFocusButtonType() == FocusButtonType.SOS_WITH_LIVE)
                    it.contentLayout.height - it.sosWithLiveContainer.top
                else
                    it.root.measuredHeight - it.feedContainer.top
            return@let maxOf(it.badgeView.top, bottomOffset)
        }

    /**
     * Exhaustive over both FocusButtonType values.
     */
    override fun getLocationIcon(): ImageView? = when (getFocusButtonType()) {
        FocusButtonType.SOS_WITH_LIVE -> content?.statusImage
        FocusButtonType.NORMAL -> content?.newUiFocusButton
    }
    /**
     * The feed container always holds its own fragment, so it counts only with more than one
     * child; other containers count with any child. An expanded feed alone is enough.
     */
    override fun hasChildFragments(): Boolean {
        val hasChildren = childFragmentManager.fragments.any {
            if (it.id == R.id.feedContainer) {
                it.childFragmentManager.fragments.size > 1
            } else {
                it.childFragmentManager.fragments.isNotEmpty()
            }
        }
        return feedManager.isExpanded || hasChildren
    }
    override fun hasVisibleFeed(): Boolean = hasChildFragments()
    // The feed's flags are not in the build; the feed is on, as the feed's module takes it.
    override fun isFeedEnabled(): Boolean = true
    /**
     * refreshMap undoes this and also restores full alpha.
     */
    override fun showEmpty() {
        content?.feedContainer?.visibility = View.GONE
        content?.aboveFeedContainer?.visibility = View.GONE
    }
    override fun centerMap() { feedManager.collapse() }
    override fun refreshMap() {
        content?.aboveFeedContainer?.visibility = View.VISIBLE
        content?.feedContainer?.visibility = View.VISIBLE
        content?.feedContainer?.alpha = 1f
    }
    /**
     * Starts at 0, so the throttle passes before the first resume.
     */
    private var lastResumeTime = 0L
    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }
    /**
     * Ignores calls within 1000 ms of the last resume: resumed at t, a call at t+400 returns, and
     * at t+1200 it collapses.
     */
    override fun refreshFeedThrottled() {
        val time = System.currentTimeMillis() - lastResumeTime
        val delay = 1000L
        if (time < delay) return
        feedManager.collapse()
    }

}
