/*
 * Shows a Storyly story bar inside a FrameLayout and connects it to a presenter taken from a
 * per-child Koin scope. On attach, the view starts the presenter, installs a listener and launches
 * two collectors: one applies each StorylyInit the presenter emits, and the other switches the bar
 * between VISIBLE and GONE. Listener callbacks pass events and API-loaded groups to the presenter
 * and the stories holder, and turn action clicks into deeplink navigation. On detach, the holder
 * is released and the collectors are cancelled, so every attach starts fresh collectors.
 */
package org.nordatra.stories.parent.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.appsamurai.storyly.Story
import com.appsamurai.storyly.StoryComponent
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.StorylyDataSource
import com.appsamurai.storyly.StorylyInit
import com.appsamurai.storyly.StorylyListener
import com.appsamurai.storyly.StorylyView
import com.appsamurai.storyly.analytics.StorylyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import unnamed.ChildrenUtils
import unnamed.DeeplinkMapper
import unnamed.DeeplinkNavigator
import unnamed.StoriesHolder
import unnamed.StoriesPresenter
import unnamed.StoriesViewBinding
import unnamed.bl6
import unnamed.el6
import unnamed.fl6
import unnamed.mw6
import unnamed.n29
import unnamed.tqd
import unnamed.ua3
import unnamed.xk6
import unnamed.yce

internal class StoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr,
), xk6 {

    /**
     * Like the other lazy dependencies, this is resolved on first use from the fl6 scope if the
     * view has one, otherwise from the root scope.
     */
    private val storiesHolder: StoriesHolder by lazy(el6.a.b()) {
        ((this as? fl6)?.scope ?: getKoin().h().d()).e(StoriesHolder::class, null, null)
    }
    private val deeplinkMapper: DeeplinkMapper by lazy(el6.a.b()) {
        ((this as? fl6)?.scope ?: getKoin().h().d()).e(DeeplinkMapper::class, null, null)
    }
    private val deeplinkNavigator: DeeplinkNavigator by lazy(el6.a.b()) {
        ((this as? fl6)?.scope ?: getKoin().h().d()).e(DeeplinkNavigator::class, null, null)
    }
    /**
     * Inflating with this as parent adds the layout as a child during construction.
     */
    private val binding = StoriesViewBinding.inflate(LayoutInflater.from(context), this)
    private val coroutineScope = CoroutineScope(ua3.c())
    /**
     * Must stay declared above scope, because scope's initializer calls getScopeId during
     * construction and would otherwise read a delegate that has not been set yet.
     */
    private val childrenUtils: ChildrenUtils by lazy(el6.a.b()) {
        ((this as? fl6)?.scope ?: getKoin().h().d()).e(ChildrenUtils::class, null, null)
    }

    // Reuses the child's scope if it already exists, otherwise creates it
    private val scope = run {
        val koin = bl6.d()
        val scopeId = childrenUtils.getScopeId()
        val qualifier = tqd(Child::class)
        koin.h().e(scopeId) ?: koin.c(scopeId, qualifier)
    }

    /**
     * Resolved from the child scope rather than the root on first access, normally onAttach;
     * SYNCHRONIZED gives a single instance even under concurrent first access.
     */
    private val presenter: StoriesPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.e(StoriesPresenter::class, null) { n29.b(yce.a(this)?.let { mw6.a(it) }) }
    }

    private fun setupListener() {
        binding.storylyView.setStorylyListener(object : StorylyListener {
            override fun storylyActionClicked(storylyView: StorylyView, story: Story) {
                // A null actionUrl is mapped as an empty string; when the mapper returns null, the
                // click does nothing.
                val uri = deeplinkMapper.map(story.media.actionUrl.orEmpty())

                if (uri != null) {
                    deeplinkNavigator.navigate(uri, "stories")
                    storylyView.D()
                }
            }

            override fun storylyEvent(
                storylyView: StorylyView,
                event: StorylyEvent,
                storyGroup: StoryGroup?,
                story: Story?,
                storyComponent: StoryComponent?
            ) {
                super.storylyEvent(storylyView, event, storyGroup, story, storyComponent)
                // Forwards every event, including those whose group or story is null.
                presenter.onStorylyEvent(event, storyGroup, story)
            }

            override fun storylyLoadFailed(view: StorylyView, errorMessage: String) {
                super.storylyLoadFailed(view, errorMessage)
            }

            override fun storylyLoaded(
                storylyView: StorylyView,
                storyGroupList: List<StoryGroup>,
                dataSource: StorylyDataSource
            ) {
                // A load is handled only when it comes from the API and the context is a
                // FragmentActivity whose manager's U0() is false; for any other context the left
                // side is null, null == false is false, and the load is ignored.
                if (dataSource == StorylyDataSource.API && (context as? FragmentActivity)?.supportFragmentManager?.U0() == false) {
                    // The holder receives the groups before the presenter is told they loaded.
                    storiesHolder.attach(binding.storylyView, storyGroupList)
                    presenter.onStoriesLoaded(storyGroupList)
                }
            }

            override fun storylyStoryDismissed(view: StorylyView) {
                super.storylyStoryDismissed(view)
            }

            override fun storylyStoryShowFailed(view: StorylyView, errorMessage: String) {
                super.storylyStoryShowFailed(view, errorMessage)
            }

            override fun storylyStoryShown(view: StorylyView) {
                super.storylyStoryShown(view)
            }

            override fun storylyUserInteracted(
                view: StorylyView,
                group: StoryGroup,
                story: Story,
                component: StoryComponent
            ) {
                super.storylyUserInteracted(view, group, story, component)
            }
        })
    }

    private fun setupStories(storylyInit: StorylyInit) {
        binding.storylyView.setStorylyInit(storylyInit)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
        // Runs on every attach and installs a new listener object each time.
        setupListener()
        coroutineScope.launch {
            presenter.storylyInitFlow().collect {
                setupStories(it)
            }
        }
        coroutineScope.launch {
            presenter.visibilityFlow().collect {
                // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
                binding.storylyView.visibility = if (it) VISIBLE else GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the holder before the collectors stop.
        storiesHolder.detach()
        // Stops both collectors started on attach. The scope itself stays active, so a later
        // attach starts them again.
        coroutineScope.coroutineContext.cancelChildren()
    }
}
