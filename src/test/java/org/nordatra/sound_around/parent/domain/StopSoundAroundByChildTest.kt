package org.nordatra.sound_around.parent.domain

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Letting children stop the sound around: the backend is told once, for the experiment's "new" group only. */
@RunWith(RobolectricTestRunner::class)
class StopSoundAroundByChildTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children.add(TodoRepositoryTest.approvedChild("child-1") { add("settings", JsonObject()) })
    }

    private fun joinGroup(group: String) {
        app.getSharedPreferences("experiments_distributions", Context.MODE_PRIVATE).edit()
            .putString("group_android_experiment_parent_stop_sound", group).commit()
    }

    private val stopSetting
        get() = server.account(token)!!.children.single().getAsJsonObject("settings")
            .getAsJsonObject("hasParentStopSoundExperiment")?.get("value")?.asString

    private val notified get() = KoinJavaComponent.get<SharedPreferences>(SharedPreferences::class.java)
        .getBoolean("stopSoundAroundByChild_isNotified", false)

    private fun determiner() = KoinJavaComponent.get<StopSoundAroundByChildDeterminer>(StopSoundAroundByChildDeterminer::class.java)

    @Test
    fun theNewGroupTellsTheBackendOnceThatChildrenMayStopTheSound() {
        joinGroup("new")
        determiner().determine()
        waitFor { notified }
        assertEquals("1", stopSetting)

        // Told once: later calls send nothing, even after the setting is gone on the backend.
        server.account(token)!!.children.single().add("settings", JsonObject())
        determiner().determine()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(stopSetting)
    }

    @Test
    fun otherGroupsSendNothing() {
        joinGroup("old")
        determiner().determine()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(notified)
        assertNull(stopSetting)
    }
}
