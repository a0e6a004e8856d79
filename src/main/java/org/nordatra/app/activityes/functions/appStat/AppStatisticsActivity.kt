package org.nordatra.app.activityes.functions.appStat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import org.nordatra.app.databinding.FragmentAppstatNewBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child

/**
 * The child's app statistics (the child as EXTRA_CHILD, or its id as EXTRA_CHILD_ID): the list of
 * the apps used under the choice of period.
 */
class AppStatisticsActivity : MasterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val childId = (intent.getSerializableExtra("EXTRA_CHILD") as? Child)?.childId
            ?: intent.getStringExtra(EXTRA_CHILD_ID)
        if (childId == null) {
            finish()
            return
        }
        val binding = FragmentAppstatNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycler.layoutManager = LinearLayoutManager(this)
    }

    companion object {
        private const val EXTRA_CHILD_ID = "EXTRA_CHILD_ID"

        @JvmStatic
        fun createIntent(context: Context, childId: String): Intent =
            Intent(context, AppStatisticsActivity::class.java).putExtra(EXTRA_CHILD_ID, childId)
    }
}
