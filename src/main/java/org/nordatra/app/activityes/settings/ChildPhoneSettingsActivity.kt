package org.nordatra.app.activityes.settings

import android.os.Bundle
import android.widget.FrameLayout
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child

/**
 * The settings of a child's phone (EXTRA_CHILD): hosts the settings screen,
 * ChildPhoneSettingsFragment, which stays out of this build and is made from its class name.
 */
class ChildPhoneSettingsActivity : MasterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child?.childId == null) {
            finish()
            return
        }
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, "org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment")
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }
}
