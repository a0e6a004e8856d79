package org.nordatra.app.activityes.settings

import android.os.Bundle
import android.widget.FrameLayout
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child

/**
 * The settings of a child's phone (EXTRA_CHILD): hosts the settings screen, ChildPhoneSettingsFragment.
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
            val fragment = ChildPhoneSettingsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }
}
