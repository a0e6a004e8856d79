/*
 * Hosts a parent's view of one child: a map fragment tagged "94" in parentMainContainer, a frame
 * of screens and a frame of dialogs over it, and a short message banner. onCreate checks the
 * EXTRA_CHILD extra, marks that child active, sets the layout, and only then builds the Navigator,
 * shares it through BasePresenterDependency and attaches the presenter. The presenter drives the
 * screen through the UpgradeView calls and a flow of action batches, and it gets each lifecycle
 * step forwarded. Back presses go first to the Navigator, then to the map, then to the presenter,
 * and the companion builds the intents that open the concrete activity.
 */
package org.nordatra.app.activityes.parent.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.app.R
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.ParentActivityPopUpHandler
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.activityes.secondParent.connectFromSelectDevice.FamilyConnectFragment
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.completedpopuptask.CompletedPopupTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.completed_popuptask.CompletedTaskFragment
import org.nordatra.app.newarch.service.navigation.Navigator
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.sound_around.parent.api.LiveStarter
import org.koin.android.ext.android.inject
import unnamed.OverlayTracker
import unnamed.ChatFeature
import unnamed.ChatOpener
import unnamed.ChildActionListener2
import unnamed.ChildRepository2
import unnamed.ChildrenListUtils
import unnamed.ChildrenRefresher
import unnamed.DialogTracker
import unnamed.EngagingSuccessExperiment
import unnamed.FarewellSessionObserver
import unnamed.FlagState
import unnamed.FragmentRouter
import unnamed.IntercomErrorMapper
import unnamed.LifecycleNavigator
import unnamed.NavScreen
import unnamed.Outcome
import unnamed.PaywallTrigger
import unnamed.ProgressTracker
import unnamed.UpgradeView
import unnamed.applyTopInsetMargin
import unnamed.collectWhenStarted
import unnamed.isNightThemeMode
import unnamed.logThrowable
import unnamed.setNightMode
import unnamed.IntercomStarter

/**
 * A subclass supplies the presenter and the layout binding, and it must itself implement V,
 * because onCreate casts this to V without a check.
 */
abstract class BaseParentActivity<V : UpgradeView> : MasterActivity(), ChildActionListener2,
    CompletedPopupTaskFragment.CompletedListener, UpgradeView, ActivityResultCallback {

    /**
     * Attached in onCreate only after the layout and Navigator exist, and detached in onDestroy.
     */
    protected abstract val presenter: BaseParentPresenter<V>

    /**
     * Its root becomes the content view; container, titleView and iconView make up the message
     * banner shown by showMessage.
     */
    protected abstract val binding3: NavScreen

    // Lets the content draw behind a transparent status bar
    @Suppress("DEPRECATION")
    private fun applyStatusBarStyle(lightStatusBarIcons: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons, so it is left out when
        // lightStatusBarIcons is true; onCreate passes false, which gives dark icons.
        val flags = if (lightStatusBarIcons) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = flags
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Requesting a window feature throws once content has been added, which is why
            // onCreate calls this before super.onCreate and setContentView.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * If either frame lacks its fragment, the cast throws, so the first read happens in onCreate
     * only after setContentView.
     */
    private val screenHost: Navigator by lazy {
        val container = supportFragmentManager.findFragmentById(R.id.container) as ScreenContainer
        val dialogContainerFragment =  supportFragmentManager.findFragmentById(R.id.dialogContainer) as DialogContainer
        Navigator(
            this,
            { binding3.root },
            container.childFragmentManager,
            dialogContainerFragment.childFragmentManager,
            supportFragmentManager,
            R.id.container,
            R.id.dialogContainer,
            0
        )
    }

    /**
     * Koin's inject resolves each of these lazily on first use, so none is looked up until a
     * method touches it.
     */
    private val contentHolder by inject<BasePresenterDependency>()
    private val screenNavigator by inject<PaywallsStarter>()
    private val promoCodeRouter by inject<PaywallsExternalRouter>()
    private val sessionObserver by inject<FarewellSessionObserver>()
    private val childSelectorRouter by inject<LiveStarter>()
    private val childNavigator by inject<ChatOpener>()
    private val backKeyHandler by inject<FragmentRouter>()
    private val lifecycleNavigator by inject<LifecycleNavigator>()
    private val overlayTracker by inject<OverlayTracker>()
    private val dialogTracker by inject<DialogTracker>()
    private val progressTracker by inject<ProgressTracker>()
    private val pushHandler by inject<IntercomStarter>()
    /**
     * Reset to unchecked on every onStop.
     */
    private val navigationState by inject<FlagState>()
    private val subscriptionState by inject<EngagingSuccessExperiment>()
    private val childRepository by inject<ChildrenInteractor>()
    private val childSelection by inject<ChildRepository2>()

    /**
     * It takes a View only so that ::hideOverlay fits setOnClickListener; it fades the banner out
     * right away, before showMessage's timer ends.
     */
    private fun hideOverlay(view: View?) {
        TransitionManager.beginDelayedTransition(
            binding3.root,
            Fade().addTarget(binding3.container)
        )
        binding3.container.visibility = View.GONE
    }

    /**
     * The screens' frame lies over the map: while it holds a screen, the window's background lies
     * behind that screen; empty, it lets the map, its controls and the child card show.
     */
    private fun keepScreensOpaque() {
        // The attribute array is recycled as soon as the drawable has been read, and that one
        // drawable is reused for every screen added.
        val windowBackground = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
            .run { getDrawable(0).also { recycle() } }
        val container = supportFragmentManager.findFragmentById(R.id.container) as ScreenContainer
        // The container fragment's view can be recreated, so the listener is set again each time a
        // new view lifecycle owner arrives; while that owner is null, the safe cast skips the
        // update.
        container.viewLifecycleOwnerLiveData.observe(this) {
            (container.view as? ViewGroup)?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    parent.background = windowBackground
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                    // The background is cleared only when the last screen leaves: with two screens
                    // stacked, removing one keeps it opaque.
                    if ((parent as ViewGroup).childCount == 0) parent.background = null
                }
            })
        }
    }

    private fun handleIntercomIntent() {
        // openForChild writes this extra; when it is absent, the value defaults to false and the
        // push is not handled.
        val isIntercomIntent = intent?.extras?.getBoolean("is_intercom_intent") ?: false
        if (isIntercomIntent) {
            pushHandler.handlePush()
        }
    }

    override fun applyPromoCode(code: String?) {
        // With the subscription state active, the promocode paywall opens with all three flags
        // false; the code argument itself is not passed on.
        if (subscriptionState.isActive()) {
            screenNavigator.open(
                PaywallTrigger.UpgradeFlags("promocode", false, false, false),
                "promocode"
            )
        } else {
            // The success screen of a care plan, by the built success router (PlanTier and the
            // first commit's SuccessScreenRouter are not built).
            promoCodeRouter.goToSuccessScreen(this, "promocode", "care", "promocode")
        }
    }

    override fun onCompleted() {
        presenter.showChildDetails()
    }

    /**
     * The childId is used only when no map tagged "94" exists yet; otherwise the current map is
     * reselected, or whatever other fragment fills parentMainContainer is removed.
     */
    override fun showChildProfile(childId: String) {
        val fragment: Fragment?

        if (supportFragmentManager.findFragmentByTag("94") == null) {
            fragment = BaseMapMainFragment.newInstance(childId)
            // commit() is asynchronous, so the "94" tag can be found only after the transaction
            // runs.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.parentMainContainer,
                    fragment,
                    "94"
                )
                .commit()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.parentMainContainer)
            if (fragment != null) {
                if (fragment is BaseMapMainFragment<*, *>) {
                    fragment.onReselected()
                } else {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
    }

    /**
     * Does nothing unless the map fragment is present.
     */
    override fun showTaskList() {
        val fragment = supportFragmentManager.findFragmentByTag("94")
        if (fragment is BaseMapMainFragment<*, *>) {
            fragment.showTaskList()
        }
    }

    override fun showLiveFunction(selectedChild: Child, referrer: String?, isFromReminder: Boolean) {
        // Only the referrer is passed on, and it falls back to "menu" when null; the child and the
        // reminder flag are not used.
        childSelectorRouter.startFunction(this, referrer ?: "menu")
    }

    override fun openFunctionForChild(funcId: String, child: Child, referrer: String) {
        // Chat opens only for non-watch children and the watch call-back only for watches; apps,
        // records and noise open for any child. A FUNC_CHAT request for a watch, or any other id,
        // is dropped without notice.
        val isAllowedFunction = (funcId == "FUNC_CHAT" && !child.isWatch()) ||
                (funcId == "FUNC_WBACKCALL" && child.isWatch()) ||
                funcId == "FUNC_APPS" ||
                funcId == "FUNC_RECORDS" ||
                funcId == "FUNC_NOISE"
        if (isAllowedFunction)
            ChildrenListUtils.openFunction(this, funcId, child, referrer)
    }

    override fun showMessage(messageId: Int) {
        // Runs in lifecycleScope, so the timer is cancelled when the activity is destroyed. Each
        // call keeps its own timer: a second message shown 2 s after the first is hidden 1 s later
        // by the first call's timer.
        lifecycleScope.launch {
            binding3.titleView.setText(messageId)
            TransitionManager.beginDelayedTransition(
                binding3.root,
                Fade().addTarget(binding3.container)
            )
            binding3.container.visibility = View.VISIBLE

            delay(3000)

            TransitionManager.beginDelayedTransition(
                binding3.root,
                Fade().addTarget(binding3.container)
            )
            binding3.container.visibility = View.GONE
        }
    }

    override fun showEmptyState() {
        // The children list replaces this screen, and finish keeps this screen out of the back
        // stack.
        ChildrenListActivity.start(this, null, true)
        finish()
    }

    override fun openChildSettings(child: Child) {
        // It opens the chat with the child, not a settings screen, and it throws if childId is
        // null.
        childNavigator.openChatWithChild(this, "parentActivity", child.childId!!)
    }

    override fun refreshChildren() {
        ChildrenRefresher().refresh(this)
    }

    override fun showLoader() {
        // It does not finish this activity; onCreate calls finish right after it.
        LauncherActivity.start(this)
    }

    override fun close() {
        finish()
    }

    /**
     * A single slot: each setCallback replaces the previous callback, which then gets results only
     * after the activity's own handling.
     */
    private var activityResultCallback: OnActivityResultCallback? = null

    override fun setCallback(callback: OnActivityResultCallback) {
        activityResultCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun openSubscription() {
        // It replays the current intent, which a ParentAction.SetIntent may have replaced, through
        // the presenter's new-intent handling.
        onNewIntent(intent)
    }

    override fun openFeedback(referrer: String) {
        // While any overlay, dialog or progress is showing and the paywall is not yet open, the
        // dialog and progress are dismissed; the overlay is left as it is.
        if (overlayTracker.isActive() || dialogTracker.isActive() || progressTracker.isActive()) {
            if (!screenNavigator.isOpened()) {
                dialogTracker.dismiss()
                progressTracker.dismiss()
            }
        }
        // When the paywall closes, the presenter gets its result first, and then the map, if
        // present, hears that the overlay closed.
        screenNavigator.open(
            PaywallTrigger.NEntrance,
            referrer
        ) { closeResult ->
            presenter.onPaywallClosed(closeResult)
            val fragment = supportFragmentManager
                .findFragmentByTag("94")
            if (fragment is BaseMapMainFragment<*, *>) {
                fragment.onOverlayClosed()
            }
        }
    }

    override fun openTask(task: Task) {
        CompletedTaskFragment.show(this, task)
    }

    override fun onChildAction(child: Child?, referrer: String) {
        // Every child action opens the subscription paywall; the child is not used.
        screenNavigator.open(
            PaywallTrigger.Subscription,
            referrer
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // It must run before super.onCreate because it requests a window feature.
        applyStatusBarStyle(lightStatusBarIcons = false)

        super.onCreate(savedInstanceState)

        sessionObserver.observe(this)
        backKeyHandler.attach(this)


        val nightMode = isNightThemeMode()
        window.setNightMode(nightMode)

        // With no child id, the activity closes before any layout or presenter is set up.
        val childId = intent?.getStringExtra("EXTRA_CHILD")
        if (childId.isNullOrEmpty()) {
            logThrowable(IllegalArgumentException("There is no valid childId in intent"))
            close()
            return
        }

        // An id that the repository does not know sends the user to the launcher instead, again
        // before any setup.
        val child = childRepository.getChildById(childId)
        if (child == null) {
            logThrowable(IllegalArgumentException("There is no valid childId in intent"))
            showLoader()
            finish()
            return
        }
        // The active child is set before the presenter attaches, so the presenter sees it from the
        // start.
        childSelection.setActiveChild(childId)

        setContentView(binding3.root)

        // The shared holder points at this Navigator only while the activity is resumed; onPause
        // clears it and onResume sets it again.
        contentHolder.navigator = screenHost
        keepScreensOpaque()

        presenter.attach(this as V)

        handleIntercomIntent()

        // The chain stops at the first handler that consumes the press: Navigator screens, then
        // the map's own back handling, and only then the presenter.
        onBackPressedDispatcher.addCallback(this) {
            if (!screenHost.onHandleBack()) {
                supportFragmentManager.findFragmentById(R.id.parentMainContainer)
                    ?.let { it as? BaseMapMainFragment<*, *> }
                    ?.let { if (it.handleBackPressed()) return@addCallback }
                presenter.onBackPressed()
            }
        }

        lifecycleNavigator.register(this)

        // Batches are collected only while the activity is started; SetIntent replaces the intent
        // that later calls such as openSubscription read, and Success is accepted without any
        // effect.
        this.presenter.actions.collectWhenStarted(this) { actionBatch ->
            actionBatch.forEach { action ->
                when (action) {
                    is ParentAction.SetIntent -> {
                        setIntent(action.intent)
                    }
                    is Outcome -> when (action) {
                        Outcome.Success -> {

                        }
                    }
                }
            }
        }

        binding3.iconView.setOnClickListener(::hideOverlay)

        binding3.container.applyTopInsetMargin()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragmentHostId: Int = R.id.parentMainContainer
        // The handler's result is not used; the key always goes on to the default handling as
        // well.
        backKeyHandler.onKeyDown(keyCode, fragmentHostId)

        return super.onKeyDown(keyCode, event)
    }

    /**
     * super.onNewIntent does not replace getIntent; only the presenter sees the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter.handleNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()

        presenter.onPause()

        contentHolder.navigator = null
    }

    override fun onResume() {
        super.onResume()

        contentHolder.navigator = screenHost

        presenter.onResume()
    }

    override fun onStart() {
        super.onStart()

        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()

        // Cleared at every stop, before the presenter's own onStop.
        navigationState.isChecked = false

        presenter.onStop()
    }

    override fun dismiss2() {
        // Shows the family connect screen in the dialog frame through the Navigator.
        screenHost.showDialog(FamilyConnectFragment())
    }

    /**
     * The user is cast to ParentUser without a check, so any other User type throws.
     */
    override fun showUserStatus(user: User, childId: String) {
        // The built popup handler (another version of the first commit's) tells only whether a
        // popup showed; its popups report no close of their own.
        ParentActivityPopUpHandler.onParentChanged(this, user as ParentUser, childId) { isPopupShown ->
            presenter.onPopupShown(isPopupShown)
        }
    }

    companion object {

        /**
         * It opens the activity with no function and with both flags false.
         */
        @JvmStatic
        fun launch(
            context: Context,
            referer: String?,
            intent: Intent?,
            childId: String?
        ) {
            openForChild(context, referer, intent, childId)
        }

        @JvmStatic
        fun launchWithFunction(
            context: Context,
            referer: String?,
            intent: Intent?,
            childId: String?,
            function: ChatFeature?,
            fromAppContext: Boolean
        ) {
            openForChild(context, referer, intent, childId, function, fromAppContext)
        }

        /**
         * A null childId returns without starting anything. The caller's extras are copied first,
         * so the child, function, referrer and flags written afterwards replace any extras with
         * the same keys.
         */
        @JvmStatic
        fun openForChild(
            context: Context,
            referer: String?,
            intent: Intent?,
            childId: String?,
            function: ChatFeature? = null,
            fromAppContext: Boolean = false,
            fromDeeplink: Boolean = false
        ) {
            if (childId == null) {
                return
            }

            val intent1 =
                Intent(context, resolveActivityClass())

            if (intent != null) {
                intent1.putExtras(intent)
            }

            intent1.putExtra("EXTRA_CHILD", childId)

            if (function != null) {
                intent1.putExtra("EXTRA_FUNCTION", function.key)
            }
            intent1.putExtra("ar", referer)

            if (fromAppContext) {
                // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP reuses an
                // instance already in the task.
                intent1.flags = intent1.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            // Only the presence of an incoming intent that IntercomErrorMapper recognises sets the
            // flag that handleIntercomIntent reads in onCreate.
            val isIntercomIntent = intent != null && IntercomErrorMapper.isIntercomIntent(intent)

            intent1.putExtra("is_intercom_intent", isIntercomIntent)
            intent1.putExtra("FROM_DEEPLINK_KEY", fromDeeplink)
            context.startActivity(intent1)
        }

        /** Opens the parent screen for [childId]; [clearTask] starts it in a fresh task. */
        @JvmStatic
        fun start(activity: Context, childId: String?, clearTask: Boolean = false) {
            // A null childId is still sent; onCreate then logs it and closes.
            val intent = Intent(activity, resolveActivityClass()).putExtra("EXTRA_CHILD", childId)
            if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun openAsFirstSession(context: Activity, childId: String) {
            val intent = Intent(context, resolveActivityClass())
            // Assigning the flags replaces any that were set before, leaving only CLEAR_TOP.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("EXTRA_CHILD", childId)
            intent.putExtra("is_first_session", true)
            context.startActivity(intent)
        }

        /**
         * The first commit chose between two UI variants by the new-UI flag (DependencyTypeFour);
         * neither the flag nor the newui ParentActivity is in it, so the oldui one opens.
         */
        private fun resolveActivityClass(): Class<*> =
            org.nordatra.app.activityes.parent.oldui.ParentActivity::class.java
    }
}
