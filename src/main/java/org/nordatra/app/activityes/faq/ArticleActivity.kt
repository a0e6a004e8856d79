package org.nordatra.app.activityes.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.nordatra.app.R
import org.nordatra.app.faq.ArticleFragment
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.NavigatorHolder

/**
 * One help-centre article: the host of the article screen ([ArticleFragment], the FAQ page of the article id with a
 * button to the support chat). While resumed it hands its navigator on, so the screen's close leaves the host.
 */
class ArticleActivity : AppCompatActivity() {

    private val navigatorHolder: NavigatorHolder by inject()
    private val navigatorCreator: NavigatorCreator by inject()

    private val navigator by lazy(LazyThreadSafetyMode.NONE) {
        val screens = navigatorCreator.create(
            context = this,
            rootViewProvider = { findViewById(R.id.container) },
            screenManager = supportFragmentManager,
            dialogManager = supportFragmentManager,
            navHostFragmentManager = supportFragmentManager,
            containerLayoutId = R.id.container,
            dialogsLayoutId = R.id.container
        )
        // The article is this host's only screen: going back to the first screen is leaving the host.
        object : INavigator by screens {
            override fun resetNavigation() = finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val article = ArticleFragment.newInstance(intent.getIntExtra(EXTRA_ID, 0), intent.getStringExtra(EXTRA_TAG), null)
            supportFragmentManager.beginTransaction().add(R.id.container, article).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.navigator = navigator
    }

    override fun onPause() {
        if (navigatorHolder.navigator === navigator) navigatorHolder.navigator = null
        super.onPause()
    }

    companion object {
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_TAG = "EXTRA_TAG"

        fun show(activity: Activity, articleId: Int, tag: String?) {
            activity.startActivity(
                Intent(activity, ArticleActivity::class.java)
                    .putExtra(EXTRA_ID, articleId)
                    .putExtra(EXTRA_TAG, tag)
            )
        }
    }
}
