package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The status card's states as ScopeModule's creator (in the child's scope of App's graph) maps them: a child whose
 * app is gone gets the install-link card, whose share sends the invitation link with the child's connect code and
 * the referral of the parent and device (and no other text); without a code the card offers no share.
 */
@RunWith(RobolectricTestRunner::class)
class StatusCardViewStateCreatorTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun aDeletedAppCardSharesTheInstallLinkWithTheConnectCodeOnlyWhenThereIsOne() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild(CHILD, "Anna"))
        val creator = KoinJavaComponent.getKoin().getOrCreateScope<Child>(CHILD).get<StatusCardViewStateCreator>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val warning = Warning(WarningType.STALE, emptyList(), "feed_geo_card", false)

        val card = creator.createGeoCardViewState(activity, StatusCardState.DeletedApp("Gone", "Reinstall", "ab12", warning))
        assertTrue(card.isRedButtonVisible)
        card.onRedButtonClickAction!!()
        val chooser = shadowOf(activity).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val base = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getShareUrl()
        val parentId = KoinJavaComponent.get<UserProvider>(UserProvider::class.java).get()?.id
        assertTrue(text, text.trim().startsWith("${base}ab12&referral_user_id=$parentId&referral_user_uid=${org.nordatra.app.App.getUid()}&fmksh="))

        assertFalse(creator.createGeoCardViewState(activity, StatusCardState.DeletedApp("Gone", "", null, warning)).isRedButtonVisible)
    }

    private companion object {
        const val CHILD = "4711"
    }
}
