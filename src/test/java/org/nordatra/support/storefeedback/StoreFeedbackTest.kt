package org.nordatra.support.storefeedback

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.lifecycle.SavedStateHandle
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.support.storefeedback.internal.inner.FeedbackInnerContainerFragment
import org.nordatra.support.storefeedback.internal.like.LikeViewAction
import org.nordatra.support.storefeedback.internal.like.StoreFeedbackLikeContainerFragment
import org.nordatra.support.storefeedback.internal.like.StoreFeedbackLikeViewModel
import org.nordatra.support.storefeedback.internal.store.FeedbackStoreContainerFragment
import org.nordatra.support.storefeedback.internal.store.FeedbackStoreViewModel
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import unnamed.AppConfig
import unnamed.FeedbackStoreArgs
import unnamed.PreferencesManager
import unnamed.SessionController
import unnamed.StoreFeedbackStarter

/**
 * The store feedback, as the map asks its starter for it, on App's graph against the backend stand-in: the
 * (ru market's) experiment's "new_a" group gets the like prompt, which names the app; "I like it" opens the store-review prompt,
 * and "I don't" thanks, closes and remembers the answer. The survey prompt (which nothing in the build opens) is
 * shown as its router shows it.
 */
@RunWith(RobolectricTestRunner::class)
class StoreFeedbackTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        restartApp()
        TodoRepositoryTest.signIn(server)
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_47786_collect_reviews_ru")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new_a")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private fun nodes(fragment: Fragment): List<SemanticsNode> =
        ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)

    private fun texts(fragment: Fragment) =
        nodes(fragment).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }

    private fun click(fragment: Fragment, text: String) {
        nodes(fragment).first { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text.startsWith(text) } &&
                SemanticsActions.OnClick in node.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private inline fun <reified T : Fragment> FragmentManager.shown(): T? = fragments.filterIsInstance<T>().singleOrNull()

    @Test
    fun theStarterShowsTheLikePromptWhoseAnswersOpenTheStorePromptOrThankAndClose() {
        // Frames come as the clock runs, as on a screen: the store prompt's animation loops for ever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = host.get().supportFragmentManager
        val res = host.get().resources
        assertTrue(KoinJavaComponent.get<SessionController>(SessionController::class.java).isVisible())
        KoinJavaComponent.get<StoreFeedbackStarter>(StoreFeedbackStarter::class.java).start()

        lateinit var like: StoreFeedbackLikeContainerFragment
        waitFor("the like prompt", Duration.ofMillis(25)) { manager.shown<StoreFeedbackLikeContainerFragment>()?.also { like = it }?.view != null }
        val appName = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getAppName()
        waitFor("its texts", Duration.ofMillis(25)) { texts(like).isNotEmpty() }
        assertTrue("StoreFeedbackLikeScreen shows ${texts(like)}", res.getString(R.string.store_feedback_like_title, appName) in texts(like))

        click(like, res.getString(R.string.store_feedback_like_like_button))
        waitFor("the store prompt", Duration.ofMillis(25)) { manager.shown<FeedbackStoreContainerFragment>()?.view != null }
        val store = manager.shown<FeedbackStoreContainerFragment>()!!
        waitFor("its texts", Duration.ofMillis(25)) { texts(store).isNotEmpty() }
        assertTrue("FeedbackStoreScreen shows ${texts(store)}", res.getString(R.string.store_feedback_store_subtitle, appName) in texts(store))
        waitFor("the like prompt to close", Duration.ofMillis(25)) { manager.shown<StoreFeedbackLikeContainerFragment>() == null }

        // Asked again, "I don't" thanks and closes, and the answer is kept.
        KoinJavaComponent.get<StoreFeedbackStarter>(StoreFeedbackStarter::class.java).start()
        waitFor("the like prompt again", Duration.ofMillis(25)) { manager.shown<StoreFeedbackLikeContainerFragment>()?.also { like = it }?.view != null }
        waitFor("its texts", Duration.ofMillis(25)) { texts(like).isNotEmpty() }
        click(like, res.getString(R.string.store_feedback_like_dislike_button))
        waitFor("the thanks", Duration.ofMillis(25)) { manager.shown<SelfcloseDialog>() != null }
        waitFor("the like prompt to close", Duration.ofMillis(25)) { manager.shown<StoreFeedbackLikeContainerFragment>() == null }
        assertTrue(KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).isMarked(PreferencesManager.KEY_LIKE_ANSWERED))
    }

    @Test
    fun theSurveyPromptShowsItsTextsAndItsAnswerOpensTheSurveyPageAndIsRemembered() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = host.get().supportFragmentManager
        val res = host.get().resources
        FeedbackInnerContainerFragment.create().show(manager, "FeedbackInnerContainerFragment")

        lateinit var inner: FeedbackInnerContainerFragment
        waitFor("the survey prompt", Duration.ofMillis(25)) { manager.shown<FeedbackInnerContainerFragment>()?.also { inner = it }?.view != null }
        waitFor("its texts", Duration.ofMillis(25)) { texts(inner).isNotEmpty() }
        assertTrue("FeedbackInnerScreen shows ${texts(inner)}", res.getString(R.string.store_feedback_inner_title) in texts(inner))
        click(inner, res.getString(R.string.store_feedback_inner_go_to_feedback_button))
        waitFor("the survey page", Duration.ofMillis(25)) { manager.findFragmentByTag("WebViewFragment") != null }
        assertTrue(KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).isMarked(PreferencesManager.KEY_SURVEY_SHOWN))
    }

    @Test
    fun theStoreReviewPromptStartedOnItsOwnIsRememberedAndOneFromTheLikePromptIsNot() {
        val preferences = KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java)
        KoinJavaComponent.get<FeedbackStoreViewModel>(FeedbackStoreViewModel::class.java, null) {
            parametersOf(SavedStateHandle(), FeedbackStoreArgs(false))
        }
        assertFalse(preferences.isMarked(PreferencesManager.KEY_STORE_SCREEN_SHOWN))
        KoinJavaComponent.get<FeedbackStoreViewModel>(FeedbackStoreViewModel::class.java, null) {
            parametersOf(SavedStateHandle(), FeedbackStoreArgs(true))
        }
        assertTrue(preferences.isMarked(PreferencesManager.KEY_STORE_SCREEN_SHOWN))
    }

    @Test
    fun closingTheLikePromptWithoutAnAnswerCountsItShownButNotAnswered() {
        val preferences = KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java)
        val model = KoinJavaComponent.get<StoreFeedbackLikeViewModel>(StoreFeedbackLikeViewModel::class.java, null) {
            parametersOf(SavedStateHandle())
        }
        model.onNewEvent(LikeViewAction.Dismissed)
        assertTrue(preferences.isMarked(PreferencesManager.KEY_LIKE_SHOWN))
        assertFalse(preferences.isMarked(PreferencesManager.KEY_LIKE_ANSWERED))
    }
}
