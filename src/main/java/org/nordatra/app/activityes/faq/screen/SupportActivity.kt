package org.nordatra.app.activityes.faq.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.nordatra.app.faq.screen.SupportFragment

/** The about screen (SupportFragment) in an activity of its own, as the old app menu's "About" item opens it. */
class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SupportFragment()).commit()
        }
    }

    companion object {
        fun showWithParams(context: Context) {
            context.startActivity(Intent(context, SupportActivity::class.java))
        }
    }
}
