package org.nordatra.app.activityes.settings

import android.os.Bundle
import android.widget.FrameLayout
import org.koin.android.ext.android.inject
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.family.parent.Child

/**
 * The settings of a child's phone (EXTRA_CHILD): hosts the settings screen, ChildPhoneSettingsFragment.
 * The presenters of the screens it opens (the photo cropper) get its navigator while it is resumed, as
 * MainActivity gives its own: back pops the screen on top.
 */
class ChildPhoneSettingsActivity : MasterActivity() {

    private val presenterDependency: BasePresenterDependency by inject()
    private val navigatorFactory: NavigatorCreator by inject()
    private var navigator: INavigator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child?.childId == null) {
            finish()
            return
        }
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        navigator = navigatorFactory.create(
            this, { container }, supportFragmentManager, supportFragmentManager, supportFragmentManager,
            container.id, container.id, 0,
        )
        if (savedInstanceState == null) {
            val fragment = ChildPhoneSettingsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        presenterDependency.navigator = navigator
    }

    override fun onPause() {
        super.onPause()
        presenterDependency.navigator = null
    }
}
