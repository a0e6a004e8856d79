package unnamed

import android.content.SharedPreferences
import android.os.Looper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.ParentEndpoints
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The parent screen starts the free-app request (AllInclusiveInteractor.start): for a family with a
 * phone child in the all-inclusive experiment's "new" group it asks the backend once; an answer
 * without a contract (status ERROR) ends it for good, so a later start asks no more.
 */
@RunWith(RobolectricTestRunner::class)
class AllInclusiveInteractorTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun anAnswerWithoutContractEndsTheRequestForGood() {
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        account.children += TodoRepositoryTest.approvedChild("31", "Mia", "android")
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_46500_free_app_global")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val requests = server.part(ParentEndpoints::class.java).allInclusiveRequests
        val preferences = KoinJavaComponent.get<SharedPreferences>(SharedPreferences::class.java)
        val interactor = KoinJavaComponent.get<AllInclusiveInteractor>(AllInclusiveInteractor::class.java)

        interactor.start()
        val deadline = System.currentTimeMillis() + 20_000
        while (!preferences.getBoolean("all_inclusive_requested", false) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(preferences.getBoolean("all_inclusive_requested", false))
        assertEquals(1, requests[account.id])

        interactor.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, requests[account.id])
    }
}
