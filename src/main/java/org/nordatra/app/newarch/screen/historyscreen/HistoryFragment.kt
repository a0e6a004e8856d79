/*
 * Shows a location history on a map, with a side bar, playback controls and a choice of today,
 * yesterday or a picked date. It follows a passive-view pattern: user taps, playback callbacks and
 * data callbacks are passed to the presenter, and the presenter calls back through the HistoryView
 * methods to change widgets. The fragment owns a PlaybackController, wires it to the side bar and
 * to itself in onViewCreated, and feeds it elements in showHistoryElements. Loading starts only
 * from the map's initialize callback, once padding and zoom are set. The window is kept awake from
 * attach to detach.
 */
package org.nordatra.app.newarch.screen.historyscreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import java.util.Date
import java.util.Locale
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.databinding.ControllerHistoryBinding
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryElement
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.nordatra.tenetds.R as TenetR
import unnamed.ArgumentDelegate
import unnamed.ColorResolver
import unnamed.DateSelectionReceiver
import unnamed.GeoPoint
import unnamed.HistoryArguments
import unnamed.HistoryControlsListener
import unnamed.HistoryDataListener
import unnamed.HistoryPresenter
import unnamed.HistoryView
import unnamed.MapHistoryState
import unnamed.PlaybackController
import unnamed.PlaybackState
import unnamed.PlaybackStateListener
import unnamed.ProgressBackground
import unnamed.TrackHistoryRenderer
import unnamed.TrackMapObject
import unnamed.viewBinding

class HistoryFragment : BaseMvpFragment<HistoryView, HistoryPresenter>(), HistoryView, KoinComponent, DateSelectionReceiver, PlaybackStateListener, HistoryDataListener {
    companion object {
        /**
         * Bundle key that newInstance writes and the historyArgs delegate reads.
         */
        private const val KEY_ARGS = "HISTORY_ARGS"

        /**
         * Arguments travel in the fragment's Bundle, as serialized data, rather than through a
         * constructor.
         */
        fun newInstance(args: HistoryArguments): Fragment {
            return HistoryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_ARGS, args)
                }
            }
        }
    }

    private val binding by viewBinding(ControllerHistoryBinding::bind)

    /**
     * A value of another type raises the ClassCastException with its message. A missing value
     * passes that check but then fails at the cast, because the target type is non-null.
     */
    private val historyArgs: HistoryArguments by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_ARGS)
        if (value != null && value !is HistoryArguments) {
            throw ClassCastException("Property for $KEY_ARGS has different class type")
        }
        value as HistoryArguments
    }

    /**
     * Created with the fragment but unusable until onViewCreated gives it the side bar and both
     * listeners.
     */
    private val playbackController = PlaybackController()

    private val analytics by inject<AnalyticsTracker>()

    private val navigator by inject<SupportStarter>()

    /**
     * Koin builds the presenter with historyArgs as its parameter, so the first access reads the
     * arguments and needs newInstance's Bundle in place.
     */
    override val presenter: HistoryPresenter by inject { parametersOf(historyArgs) }

    /**
     * The controller reports playback state here, and it goes straight to the presenter.
     */
    override fun onStateChanged(state: PlaybackState) {
        presenter.onStateChanged(state)
    }

    /**
     * Maps "controls enabled" onto the next button only; the previous button is driven by
     * setNavigationEnabled.
     */
    override fun setControlsEnabled(enable: Boolean) {
        binding?.historyControlsContainer?.root?.setNextEnabled(enable)
    }

    /**
     * The same list goes to the controller and the side bar, so an element index means the same
     * entry in both.
     */
    override fun showHistoryElements(historyElements: List<HistoryElement>, currentHistoryElementIndex: Int, startTime: Long, endTime: Long) {
        playbackController.setElements(historyElements)

        binding?.historySideBar?.setHistory(currentHistoryElementIndex, historyElements, startTime, endTime)
    }

    override fun hidePlayButton() {
        binding?.historyControlsContainer?.root?.pause(false)
    }

    override fun setProgressVisible(show: Boolean) {
        binding?.progress?.isVisible = show
    }

    override fun onDateSelected(date: Date) {
        presenter.onDateSelected(date)
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        binding?.historyMapContainer?.moveCamera(latitude, longitude)
    }

    override fun showLocations(locations: List<GeoPoint>) {
        binding?.historyMapContainer?.showLocations(locations, 0, 0, 15f)
    }

    override fun setLoaderVisible(show: Boolean) {
        binding?.historyProgressContainer?.isVisible = show
    }

    override fun openScreen(childId: String, screenName: SupportScreenName) {
        navigator.openFaq(requireActivity(), childId, screenName)
    }

    override fun showEmptyHistory(show: Boolean) {
        binding?.historyEmptyMessageContainer?.isVisible = show
    }

    override fun refresh() {
        binding?.historyMapContainer?.updateMarkers()
    }

    override fun hideBanner() {
        binding?.functionBonusView?.root?.isVisible = false
    }

    override fun clearMap() {
        binding?.historyMapContainer?.clearMapObjects()
    }

    override fun stopPlayback() {
        playbackController.pause()
    }

    override fun setNavigationEnabled(enable: Boolean) {
        binding?.historyControlsContainer?.root?.setPrevEnabled(enable)
    }

    override fun hidePlaybackControls() {
        binding?.historyControlsContainer?.root?.play(false)
    }

    /**
     * Set here and cleared in onDetach, so the screen stays on for the whole time the fragment is
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.controller_history, container, false)

    /**
     * Called after super.onDestroy so the presenter can drop its progress state when the fragment
     * goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.hideProgress()
    }

    override fun onDetach() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDetach()
    }

    /**
     * Stops playback whenever the fragment leaves the foreground, so it does not keep advancing
     * off screen.
     */
    override fun onPause() {
        super.onPause()
        playbackController.pause()
    }

    override fun onResume() {
        super.onResume()
        setProgressVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the loader's inner progress view a ProgressBackground tinted with the deep_050
        // color.
        binding?.historyProgressContainer?.findViewById<View>(R.id.progress)?.apply {
            binding?.let {
                background = ProgressBackground(it.root.context, ColorResolver.getColor(it.root.context, TenetR.color.deep_050))
            }
        }

        // The lambda runs once the map is ready. It sets padding and a maximum zoom of 17 before
        // onPeriodChanged starts loading, so the first results are framed with these limits.
        binding?.historyMapContainer?.initialize(
                lifecycle,
                listOf(TrackHistoryRenderer(requireContext()))
        ) {
            it.setMapPadding(
                    resources.getDimensionPixelSize(R.dimen.history_map_padding_left),
                    resources.getDimensionPixelSize(R.dimen.history_map_padding_top),
                    resources.getDimensionPixelSize(R.dimen.history_map_padding_right),
                    resources.getDimensionPixelSize(R.dimen.history_map_padding_bottom)
            )

            it.setMaxZoom(17f)

            presenter.onPeriodChanged()
        }

        // Shift the view below the status bar once, then stop listening
        binding?.historyToolbar?.setOnApplyWindowInsetsListener { v, insets ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The margin grows by +=, so every later inset dispatch would push the toolbar
                // down again; the next step removes the listener for that reason.
                topMargin += insets.systemWindowInsetTop
            }

            binding?.historyToolbar?.setOnApplyWindowInsetsListener(null)

            return@setOnApplyWindowInsetsListener insets
        }

        // Routes the previous, play/pause and next buttons straight to the playback controller;
        // the presenter hears about them only through onStateChanged.
        binding?.historyControlsContainer?.root?.setHistoryControlsListener(object : HistoryControlsListener {
            override fun onPrevious() {
                playbackController.previous()
            }

            override fun onPlayPause(play: Boolean) {
                if (play) {
                    playbackController.play()
                } else {
                    playbackController.pause()
                }
            }

            override fun onNext() {
                playbackController.next()
            }
        })

        // The tabs change only when the presenter accepts the switch. In that case exactly one of
        // the three is checked and the analytics event is sent; a refusal leaves the current tab
        // and sends nothing.
        binding?.today?.setOnClickListener {
            if (presenter.onToday()) {
                binding?.date?.isChecked = false
                binding?.today?.isChecked = true
                binding?.yesterday?.isChecked = false

                analytics.track(AnalyticsEvent.Empty("history_today"))
            }
        }

        binding?.yesterday?.setOnClickListener {
            if (presenter.onYesterday()) {
                binding?.date?.isChecked = false
                binding?.today?.isChecked = false
                binding?.yesterday?.isChecked = true

                analytics.track(AnalyticsEvent.Empty("history_yesterday"))
            }
        }

        // Same exclusive-check pattern, but gated by onPremiumFeatureClick, so the date tab checks
        // only when that call returns true.
        binding?.date?.setOnClickListener {
            if (presenter.onPremiumFeatureClick()) {
                binding?.date?.isChecked = true
                binding?.today?.isChecked = false
                binding?.yesterday?.isChecked = false

                analytics.track(AnalyticsEvent.Empty("history_date"))
            }
        }

        binding?.controllerHistoryBack?.setOnClickListener {
            presenter.goBack()
        }

        binding?.historyShowFaq?.setOnClickListener {
            // The language resource is lowercased with Locale.ROOT so the result does not vary
            // with the device's locale casing rules.
            presenter.onChildHistoryRequested(context?.getString(StringsR.string.lang).orEmpty().lowercase(Locale.ROOT))
        }

        // The analytics event is tracked before the presenter handles the close or open.
        binding?.functionBonusView?.closeButton?.setOnClickListener {
            analytics.track(AnalyticsEvent.Empty("function_bonus_banner_close"))
            presenter.onBonusBannerClosed()
        }

        binding?.functionBonusView?.activateTextView?.setOnClickListener {
            analytics.track(AnalyticsEvent.Empty("function_bonus_banner_about"))
            presenter.openBonus()
        }

        // Wired last, after the listeners above, so that the fragment receives playback state and
        // loaded data through onStateChanged and onDataReceived.
        playbackController.setPathView(binding?.historySideBar)
        playbackController.setStateListener(this)
        playbackController.setDataListener(this)
    }

    override fun showLocationMarker(location: HistoryElement) {
        binding?.historyMapContainer?.moveCamera(location.location.latitude, location.location.longitude)
    }

    /**
     * Checks the date tab exactly as a date tap would, but skips the presenter's
     * onPremiumFeatureClick gate and sends its own analytics event.
     */
    override fun selectEventsTab() {
        binding?.date?.isChecked = true
        binding?.today?.isChecked = false
        binding?.yesterday?.isChecked = false

        analytics.track(AnalyticsEvent.Empty("history_from_events"))
    }

    /**
     * The controller delivers the current map state here, and the presenter turns it into view
     * calls such as addMapObject or showLocationMarker.
     */
    override fun onDataReceived(data: MapHistoryState) {
        presenter.onDataLoaded(data)
    }

    override fun addMapObject(historyMapObject: TrackMapObject) {
        binding?.historyMapContainer?.addMapObject(historyMapObject)
    }
}
