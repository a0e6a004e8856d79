package org.nordatra.app.newarch.screen.failfirstlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import org.nordatra.base.mvp.BaseMvpFragment
import unnamed.FailFirstLocationBinding
import unnamed.GeoWaitingPresenter
import unnamed.Refreshable2
import unnamed.getKoinScope
import unnamed.initialize

class FailFirstLocationFragment : BaseMvpFragment<Refreshable2?, Any?>(), Refreshable2 {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bindings: FailFirstLocationBinding

    override val presenter: GeoWaitingPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(GeoWaitingPresenter::class, null, null)
    }

    override fun refresh() {
        requireActivity().initialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View {
        bindings = FailFirstLocationBinding.inflate(inflater)
        return bindings.root
    }

    override fun onStart() {
        super.onStart()
        // Blurring runs only between onStart and onStop, so it is idle while the screen is not
        // visible.
        bindings.blurView.startBlurring()
    }

    override fun onStop() {
        super.onStop()
        bindings.blurView.stopBlurring()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.searchButton.setOnClickListener { onPrimaryClick(it) }
        bindings.supportButton.setOnClickListener { onSecondaryClick(it) }
        bindings.blurView.setUnderneathView(bindings.blurredContent)
        bindings.refreshButton.setOnApplyWindowInsetsListener { v, insets ->
            onApplyInsets(v, insets)
        }
        bindings.refreshButton.setOnClickListener { onTertiaryClick(it) }
    }

    private fun onPrimaryClick(it: View) {
        presenter.onSearchClicked()
    }

    private fun onSecondaryClick(it: View) {
        presenter.onSupportClicked()
    }

    private fun onTertiaryClick(it: View) {
        presenter.loadGeoLocation()
    }

    // Shifts the view below the status bar once, then stops listening
    private fun onApplyInsets(v: View, windowInsets: WindowInsets): WindowInsets {
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the existing margin, so a second dispatch would shift the view again; the
        // listener is removed right after. Example: a 24px inset on a 16px margin gives 40px.
        params.topMargin += windowInsets.systemWindowInsetTop
        bindings.refreshButton.setOnApplyWindowInsetsListener(null)
        return windowInsets
    }

    companion object Factory {
        fun newInstance(): FailFirstLocationFragment = FailFirstLocationFragment()
    }
}
