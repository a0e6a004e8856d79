/*
 * Shows a web page for managing notifications inside a WebView, with a toolbar whose back button
 * defers to the presenter. The presenter drives the screen through the contract's view methods,
 * sending the page address in through showUrl. The view pushes the toolbar below the status bar
 * and sets up the WebView once in onViewCreated.
 */
package org.nordatra.app.newarch.screen.settings.notifications

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentManageNotificationsBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.viewBinding

class NotificationManagementFragment : BaseMvpFragment<NotificationManagementContract.View, Any>(), NotificationManagementContract.View {

	override val presenter by viewModel<NotificationManagementPresenter>()

	/**
	 * Every access goes through safe calls, so each step is skipped when binding is null.
	 */
	private val binding by viewBinding(FragmentManageNotificationsBinding::bind)

	override val isNavigationBarVisible: Boolean get() = false
	override val isFullscreen: Boolean get() = false

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_manage_notifications, container, false)

	@SuppressLint("SetJavaScriptEnabled")
	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		// Push the toolbar below the status bar once, then stop listening
		binding?.toolbar?.setOnApplyWindowInsetsListener { view, insets ->
			binding?.toolbar?.setOnApplyWindowInsetsListener(null)
			(view.layoutParams as ViewGroup.MarginLayoutParams).apply {
				// Adds to the current margin: an 8px margin plus a 24px inset gives 32px, and
				// reassigning layoutParams applies it.
				topMargin += insets.systemWindowInsetTop
				view.layoutParams = this
			}

			insets
		}
		// JavaScript and DOM storage let the page's scripts run, while file access stays off.
		binding?.webView?.settings?.apply {
			javaScriptEnabled = true
			loadWithOverviewMode = true
			useWideViewPort = true
			domStorageEnabled = true
			allowFileAccess = false
		}

		binding?.toolbar?.setNavigationOnClickListener { presenter.onClickBack() }
	}

	override val isProgressVisible: Boolean get() = false

	/**
	 * Called by the presenter; nothing loads while binding is null.
	 */
	override fun showUrl(url: String) {
		binding?.webView?.loadUrl(url)
	}

	companion object {
		@JvmStatic
		fun newInstance() = NotificationManagementFragment()
	}
}
