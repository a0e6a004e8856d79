package org.nordatra.app.activityes.childrenList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import org.nordatra.app.R
import org.nordatra.app.activityes.childrenList.list.ChildrenAdapter
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.childrenList.list.ChildrenListDecorator
import org.nordatra.app.activityes.childrenList.list.ChildrenListItem
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.ParentActivityPopUpHandler
import org.nordatra.app.activityes.secondParent.connectFromSelectDevice.FamilyConnectFragment
import org.nordatra.app.databinding.ActivityChildrenListBinding
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmFromScreen
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArgs
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArguments
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitWatchLocationStarter
import org.nordatra.app.newarch.utils.extensions.NavigationUtils
import org.nordatra.auth.ParentUser
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import org.nordatra.routes.RoutesStarter
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.utils.Const
import org.koin.android.ext.android.inject
import unnamed.ChildOpenGate
import unnamed.ContextUtils
import unnamed.MenuStarter

/**
 * The parent's children: a card for each connected child and connecting watch, an informer on top
 * and a button to connect one more child. With a single child the screen goes on to that child's
 * map, with none to the launcher.
 */
class ChildrenListActivity : MasterActivity(), ChildrenListContract.View {

    private val presenter: ChildrenListPresenter by inject()
    private val childOpenGate: ChildOpenGate by inject()
    private val menuStarter: MenuStarter by inject()
    private val waitWatchLocationStarter: WaitWatchLocationStarter by inject()
    private val routesStarter: RoutesStarter by inject()
    private val navigatorHolder: NavigatorHolder by inject()
    private val navigatorCreator: NavigatorCreator by inject()

    // The host's navigator, handed on while resumed (as MainActivity does), so that the menu and the
    // other sheets opened over the list show in its dialogs container.
    private val navigator by lazy(LazyThreadSafetyMode.NONE) {
        navigatorCreator.create(
            context = this,
            rootViewProvider = { binding.root },
            screenManager = supportFragmentManager,
            dialogManager = supportFragmentManager,
            navHostFragmentManager = supportFragmentManager,
            containerLayoutId = R.id.dialogContainer,
            dialogsLayoutId = R.id.dialogContainer
        )
    }

    private lateinit var binding: ActivityChildrenListBinding
    private val adapter = ChildrenAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChildrenListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        binding.list.addItemDecoration(ChildrenListDecorator(TOOLBAR_HEIGHT_DP.dpToPx))
        binding.swipeRefresh.setOnRefreshListener { presenter.onRefreshCalled() }
        binding.menu.setOnClickListener { presenter.onMenuClicked() }

        presenter.attach(this)
        presenter.onIntentHandled(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        presenter.onIntentHandled(intent)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.navigator = navigator
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        if (navigatorHolder.navigator === navigator) navigatorHolder.navigator = null
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun displayItems(items: List<ChildrenListItem>) {
        adapter.submitList(items)
    }

    override fun hideRefreshing() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoader() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoader() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showDeleteDialog(child: Child) {
        AlertDialog.Builder(this)
            .setTitle(R.string.children_list_delete_watch_title)
            .setMessage(getString(R.string.children_list_delete_watch_message, child.name.orEmpty()))
            .setPositiveButton(R.string.children_list_delete_watch_confirm) { _, _ ->
                presenter.onConfirmDeleteClicked(child)
            }
            .setNegativeButton(R.string.children_list_delete_watch_cancel, null)
            .show()
    }

    override fun showDeleteError() {
        styleToast(R.string.children_list_delete_watch_error, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * The child's map opens once the COPPA consent is given, as from the launcher; the list
     * closes behind it.
     */
    override fun openCoppaOrMap(child: Child) {
        childOpenGate.open(child, null) {
            BaseParentActivity.launch(this, null, intent, child.childId)
            finish()
        }
    }

    override fun openLauncher() {
        LauncherActivity.start(this)
        finish()
    }

    override fun relaunchApp() {
        NavigationUtils.relaunchApplication(applicationContext)
    }

    override fun openMenu() {
        menuStarter.openSystemMenu(SCREEN_NAME)
    }

    override fun openConnectChild() {
        ContextUtils.markFromAddChild(this, Const.EXTRA_FROM_ADD_CHILD)
    }

    override fun openWatchConnection(childId: String?) {
        childId ?: return
        waitWatchLocationStarter.start(this, childId)
    }

    override fun openSuccess() {
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FamilyConnectFragment())
            .addToBackStack(null)
            .commit()
    }

    override fun openPromoIfNeeded(user: ParentUser) {
        ParentActivityPopUpHandler.showPromoPopupIfNeed(this, user)
    }

    override fun openEmailConfirmation() {
        BackwardCompatibilityUtils.showScreen(
            this,
            14,
            EmailConfirmationArguments(EmailConfirmationArgs(EmailConfirmFromScreen.MENU))
        )
    }

    /** Screen 87, the watch's incoming video call, in the screens' host (VideoWatchActivity exists nowhere). */
    override fun openIncomingVideoCall(arguments: IncomingArguments?) {
        BackwardCompatibilityUtils.showScreen(this, 87, arguments)
    }

    override fun openRoutes(childId: String) {
        routesStarter.start(this, childId)
    }

    companion object {
        private const val SCREEN_NAME = "screen_children_list"
        private const val TOOLBAR_HEIGHT_DP = 56

        /**
         * Opens the list. The caller's [intent] extras go along (the list hands push screens and
         * deeplinks on); [clearTask] starts it in a fresh task; [childId] names the child the
         * caller came for.
         */
        @JvmStatic
        fun start(activity: Context, intent: Intent? = null, clearTask: Boolean = false, childId: String? = null) {
            val listIntent = Intent(activity, ChildrenListActivity::class.java)
            intent?.extras?.let { listIntent.putExtras(it) }
            childId?.let { listIntent.putExtra("EXTRA_CHILD", it) }
            if (clearTask) {
                listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else if (activity !is Activity) {
                listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(listIntent)
        }
    }
}
