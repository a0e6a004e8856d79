package unnamed

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExperimentStorage2Test {
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("experiments_test", Context.MODE_PRIVATE)
    private val storage = ExperimentStorage2(preferences)

    @Test
    fun groupAndConfigAreReadBackUnderTheirOwnKeys() {
        storage.saveExperimentGroup("abc", "new")
        storage.saveExperimentConfig("abc", "{\"limit\":3}")

        assertEquals("new", storage.getExperimentGroup("abc"))
        assertEquals("{\"limit\":3}", storage.getExperimentConfig("abc"))
        assertEquals("new", preferences.getString("abc_group", null))
    }

    @Test
    fun theSixDigitsCodeExperimentHasNoConfig() {
        val id = ExperimentGroup.SIX_DIGITS_CODE.experimentId
        storage.saveExperimentGroup(id, "6digits")
        storage.saveExperimentConfig(id, "{}")

        assertEquals("6digits", storage.getExperimentGroup(id))
        assertNull(storage.getExperimentConfig(id))
    }
}
