/*
 * Runs the parent's bottom-navigation screen and forwards each nav bar tap to a presenter, which
 * is built from the launching intent's child id and its deep-link and first-session flags. The
 * presenter calls back into this activity through the view methods, which show, hide or select nav
 * items and add or refresh an events fragment. Between onStart and onStop, a local broadcast
 * receiver asks the presenter to refresh whenever messages have loaded.
 */
package org.nordatra.app.activityes.parent.oldui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.events.EventsFragment
import org.nordatra.family.parent.Child
import unnamed.ChatAvailability
import unnamed.ChildWatchView
import unnamed.NavScreenView
import unnamed.ParentLaunchParams
import unnamed.ParentPresenter
import unnamed.agreementFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.resolveViewModel
import kotlin.LazyThreadSafetyMode

public class ParentActivity :
    BaseParentActivity<ChildWatchView>(),
    ChildWatchView {

    @OptIn(KoinInternalApi::class)
    override val presenter: ParentPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // The presenter is resolved as a view model in this activity's store, so the intent extras
        // are read only on first resolution. A missing child id becomes an empty string, and
        // missing flags become false.
        resolveViewModel(
            vmClass = ParentPresenter::class,
            viewModelStore = viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = {
                parametersOf(
                    ParentLaunchParams(
                        intent?.getStringExtra("EXTRA_CHILD") ?: "",
                        intent?.getBooleanExtra("FROM_DEEPLINK_KEY", false) ?: false,
                        intent?.getBooleanExtra("is_first_session", false) ?: false,
                    ),
                )
            }
        )
    }

    override val binding3: NavScreenView by lazy {
        NavScreenView(layoutInflater)
    }

    private var contentReceiver: BroadcastReceiver? = null

    public override fun showError(): Unit = with(supportFragmentManager) {
        // The first call adds an EventsFragment under tag "90". Later calls refresh the fragment
        // currently in the container only if it is an EventsFragment; if another fragment occupies
        // it, nothing happens.
        if (findFragmentByTag("90") == null) {
            beginTransaction().add(
                R.id.parentMainContainer,
                EventsFragment(),
                "90"
            ).commit()
        } else {
            val currentFragment = findFragmentById(R.id.parentMainContainer)
            if (currentFragment != null && currentFragment is EventsFragment) {
                currentFragment.refresh()
            }
        }
    }

    public override fun closeScreen() {
        binding3.bottomNavBar.selectedItemId = R.id.nav_bar_map
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        with(binding3.bottomNavBar) {
            setOnNavigationItemSelectedListener {
                // Runs before any item-specific handling, on every tap.
                this@ParentActivity.presenter.refreshOnRestart()

                // Events and map return true, so the tap counts as a selection. App menu, live and
                // chat return false, so they trigger presenter actions without becoming the
                // selected item.
                when (it.itemId) {
                    R.id.nav_bar_events -> {
                        this@ParentActivity.presenter.onClosePressed();
                        return@setOnNavigationItemSelectedListener true
                    }

                    R.id.nav_bar_app_menu -> {
                        this@ParentActivity.presenter.openParentScreen()
                        return@setOnNavigationItemSelectedListener false
                    }

                    R.id.nav_bar_live -> {
                        this@ParentActivity.presenter.onChildTabClicked()
                        return@setOnNavigationItemSelectedListener false
                    }

                    R.id.nav_bar_map -> {
                        this@ParentActivity.presenter.openChildDetails()
                        return@setOnNavigationItemSelectedListener true
                    }

                    // Chat has no early return, so it falls through to the check below and then to
                    // the final false.
                    R.id.nav_bar_chat -> {
                        this@ParentActivity.presenter.openChildSettings()
                    }
                }
                // No branch above matches 100500, so for that id only onFinish runs before
                // returning false.
                if (it.itemId == 100500) {
                    this@ParentActivity.presenter.onFinish()
                }

                return@setOnNavigationItemSelectedListener false
            }
            // The app menu item starts visible, and setChildWatching may hide it later.
            showItem(R.id.nav_bar_app_menu)
        }
    }

    private fun registerMessagesReceiver() {
        // Keeps a second onStart without an onStop from registering a second receiver.
        if (contentReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                presenter.refreshOnStart()
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter().apply { addAction("ACTION_MESSAGES_LOADED") }
        )
        contentReceiver = receiver
    }

    private fun unregisterMessagesReceiver() {
        // If nothing is registered, unregistering does nothing.
        if (contentReceiver == null) return
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(contentReceiver!!)
        contentReceiver = null
    }

    override fun setLiveTrackingEnabled(isLiveEnabled: Boolean) {
        binding3.bottomNavBar.setup(isLiveEnabled)
    }

    override fun setChildWatching(child: Child, isWatchedFunction: Boolean) {
        // Resetting first means each call starts from the same item set, whatever an earlier child
        // showed.
        binding3.bottomNavBar.resetItems()
        if (agreementFlow.isEnabled && isWatchedFunction) {
            binding3.bottomNavBar.showItem(R.id.nav_bar_app_menu)
        } else {
            binding3.bottomNavBar.hideItem(R.id.nav_bar_app_menu)
        }
        if (!ChatAvailability.isAvailable(child)) {
            binding3.bottomNavBar.hideItem(R.id.nav_bar_chat)
        } else {
            binding3.bottomNavBar.showItem(if (child.isIOS()) R.id.nav_bar_chat else R.id.nav_bar_app_menu)
        }
        if (App.isEventsEnabled(child)) {
            binding3.bottomNavBar.showItem(R.id.nav_bar_events)
        } else {
            binding3.bottomNavBar.hideItem(R.id.nav_bar_events)
        }
        // The live item is hidden after every call, whatever setLiveTrackingEnabled passed to
        // setup.
        binding3.bottomNavBar.hideItem(R.id.nav_bar_live)
    }

    override fun setNavBarVisible(isVisible: Boolean) {
        // GONE removes the bar from layout, so the content can take its space.
        binding3.bottomNavBar.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so broadcasts are handled only while the activity is started.
        registerMessagesReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterMessagesReceiver()
    }
}
