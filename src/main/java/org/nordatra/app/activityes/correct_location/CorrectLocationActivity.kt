/*
 * Runs a map screen that sends a location rating and reason for a child through the presenter.
 * onCreate reads the child, a rating and a reason name from the intent, and finishes at once if
 * any of them is missing or invalid. It then builds the views, starts the map and attaches the
 * presenter. The presenter calls back through the View methods to move the camera, close the
 * screen, or report the send result. That result either shows a dialog or replaces the content
 * with a follow-up fragment.
 */
package org.nordatra.app.activityes.correct_location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import org.nordatra.app.R
import org.nordatra.app.activityes.correct_location.fragments.AfterSendCorrectLocationFragment
import org.nordatra.app.classes.getTitle
import org.nordatra.app.databinding.CorrectLocationActivityBinding
import org.nordatra.app.utils.initializeNoStatusBar
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.LocationData
import org.nordatra.uikit.components.AlertDialog
import org.nordatra.uikit.extensions.addedMarginTopStatusBar
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.hnau.jutils.takeIfPositive
import unnamed.ChildPinView

class CorrectLocationActivity : MasterActivity(),
    CorrectLocationContract.View {

    private val presenter by viewModel<CorrectLocationPresenter>()
    private lateinit var binding: CorrectLocationActivityBinding

    /**
     * Starts at 0, but onCreate always overwrites it with the intent value or null, and null makes
     * the screen finish.
     */
    private var rating: Int? = 0
    private var geoQualityRateReason: GeoQualityRateReason? = null
    private var child: Child? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        child = intent?.getSerializableExtra(INTENT_KEY_CHILD) as? Child
        if (child == null) {
            finish()
            return
        }

        // A missing extra reads as 0, so takeIfPositive must reject it for the null check below to
        // end the screen.
        rating = intent?.getIntExtra(INTENT_KEY_RATING, 0)?.takeIfPositive()
        if (rating == null) {
            finish()
            return
        }

        // The string must match an enum constant's name exactly, case included; an absent or
        // unknown name gives null.
        geoQualityRateReason = intent?.getStringExtra(INTENT_KEY_REASON)?.let { reason ->
            GeoQualityRateReason.entries.firstOrNull { it.name == reason }
        }
        if (geoQualityRateReason == null) {
            finish()
            return
        }

        initializeNoStatusBar(false)
        binding = CorrectLocationActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()

        // The location button is wired only inside the map-ready callback, so taps before the map
        // exists never reach the presenter.
        binding.mapContainerView.initialize(lifecycle, emptyList()) {
            presenter.onMapReady()
            binding.mapContainerView.setIsZoomGesturesEnabled(true)
            binding.childLocationNowButton.setThrottleOnClickListener {
                presenter.onButtonLocationClicked()
            }
        }

        // Attached last, so any presenter callback finds the binding and views already set up.
        presenter.attach(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        binding.mapContainerView.onLowMemory()
    }

    override fun onCorrectResultSent(
        correctLocationResult: CorrectLocationResult,
        child: Child,
    ) {
        // On ERROR the dialog's dismissal closes the activity, and the return keeps the fragment
        // from being shown.
        if (correctLocationResult == CorrectLocationResult.ERROR) {
            AlertDialog(this).apply {
                title.setText(R.string.parent_app_title)
                message.setText(R.string.correct_location_activity_was_sent)
                setOnDismissListener { finish() }
            }.show()
            return
        }

        with(supportFragmentManager) {
            // The flag is true only for WEAK_GPS; every other non-error result passes false.
            val fragment = AfterSendCorrectLocationFragment.newInstance(
                correctLocationResult == CorrectLocationResult.WEAK_GPS,
                child,
            )

            beginTransaction().apply {
                replace(
                    R.id.fragmentsContainer,
                    fragment,
                    AfterSendCorrectLocationFragment.toString(),
                )
                // Because the fragment is on the back stack, Back removes it and returns to the
                // map rather than leaving the activity.
                addToBackStack(AfterSendCorrectLocationFragment.toString())
                commit()
            }
        }
    }

    override fun close() = finish()

    override fun animateToChildLocation() {
        // Padding is left 0, top 0, right 16dp and bottom 32dp.
        binding.mapContainerView.setMapPadding(0, 0, PADDING_MAP.dpToPx, (PADDING_MAP
            .dpToPx * 2))

        // Without a known location the camera falls back to 0.0, 0.0 at zoom 15.
        binding.mapContainerView.moveCamera(
            child?.childLocation?.la ?: 0.0,
            child?.childLocation?.lo ?: 0.0,
            15f,
        )
    }

    private fun initViews() {
        findViewById<View>(R.id.statusBarPadding)?.addedMarginTopStatusBar()

        binding.closeButton.setThrottleOnClickListener {
            presenter.onCloseButtonClicked()
        }

        binding.sendButton.setThrottleOnClickListener {
            // Every value is rechecked at tap time, and a child without a location makes the tap
            // do nothing; customRateLocation is always sent as null.
            val child = child ?: return@setThrottleOnClickListener
            val appLocation: LocationData = child.childLocation ?: return@setThrottleOnClickListener
            val rating = rating ?: return@setThrottleOnClickListener
            val geoQualityRateReason = geoQualityRateReason ?: return@setThrottleOnClickListener
            presenter.onSendButtonClicked(
                binding.mapContainerView,
                child,
                rating,
                null,
                geoQualityRateReason,
                appLocation,
            )
        }

        val mapContainer = binding.mapContainer
        val context = mapContainer.context
        // The pin view for the child is added only when a child is set.
        child?.let { ChildPinView(context, it) }?.let { mapContainer.addView(it) }

        // The header is set only when the child has a title, which fills the formatted string.
        child?.getTitle(this)?.let { getString(R.string.geo_correct_location_child_header, it) }
            ?.let { binding.headerTitle.text = it }
    }

    companion object {

        const val PADDING_MAP = 16

        const val INTENT_KEY_CHILD = "child"
        const val INTENT_KEY_RATING = "rating"
        const val INTENT_KEY_REASON = "reason"
    }
}
