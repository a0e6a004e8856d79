package unnamed

import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner

/**
 * The rules of a child's status line, through App's graph: the sentence by state, movement and place, the
 * address a standing child is at (from the geocoder of the backend stand-in), and how long ago a state
 * was seen, by how old it is.
 */
@RunWith(RobolectricTestRunner::class)
class ChildStateTextsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private val girl = Child("7").apply { name = "Mia"; gender = Child.GENDER_GIRL }

    private fun zone(category: NotificationSoundType, name: String) =
        FeatureSource.SafeZone(1, name, 100, category, category, 55.0, 37.0, "", true)

    @Test
    fun theStatusSentenceFollowsStateMovementAndPlaceAndAStandingChildGetsItsAddress() = runBlocking {
        val texts = KoinJavaComponent.get<ChildStatusTextInteractor>(ChildStatusTextInteractor::class.java)
        val now = Date()

        // Walking with no destination: the phrase of an unknown place, by the child's gender.
        assertEquals(
            "Child state status with name walk to unknown female: Mia",
            texts.getStatusText(LocationState.Moving(girl, now, true, MovementType.WALK))
        )
        // At home, and driving to a place of the parent's own: that place's name is put into the sentence.
        assertEquals(
            "Child state status with name at home: Mia",
            texts.getStatusText(LocationState.StayInSafeZone(girl, now, false, zone(NotificationSoundType.HOME, "Home")))
        )
        assertEquals(
            "Child state status with name drive to default: Mia, Grandpa's",
            texts.getStatusText(LocationState.MovingToSafeZone(girl, now, true, zone(NotificationSoundType.DEFAULT, "Grandpa's"), MovementType.DRIVE))
        )
        // The last app used wins over the place.
        val app = AppUsage2("org.example.game", "Game", null, 30, 600, "Playing Game")
        assertEquals("Playing Game", texts.getStatusTextWithLatestApp(LocationState.Was(girl, now, false), app))

        // Standing somewhere: the geocoder's address for the point is put into the sentence.
        assertEquals(
            "Child state status with name at unknown female: Mia, 55.7512, 37.6184",
            texts.getStatusTextWithChildNameExtended(LocationState.Stay(girl, now, false, 55.7512, 37.6184), null)
        )
        // An unknown state with no location to look up has no address.
        assertEquals(
            "Child state status with name at unknown no address: Mia",
            texts.getStatusTextWithChildNameExtended(LocationState.Unknown(girl, null, false), null)
        )
        // A point the geocoder refuses leaves the sentence without an address too.
        assertEquals(
            "Child state status with name at unknown no address: Mia",
            texts.getStatusTextWithChildNameExtended(LocationState.Stay(girl, now, false, 95.0, 37.0), null)
        )
    }

    @Test
    fun howLongAgoAStateWasSeenReadsByItsAge() {
        val formatter = KoinJavaComponent.get<ChildStateTimeFormatter>(ChildStateTimeFormatter::class.java)
        val status = KoinJavaComponent.get<StateTimeFormatter>(StateTimeFormatter::class.java)

        // Seconds ago: under a minute reads as a minute; 5,000,000 s reads as one month; out of date is marked.
        assertEquals(status.format(60, false), status.format(20, false))
        assertEquals("Child state time format month short: 1", status.format(5_000_000, false))
        assertEquals("Child state time format is out of date: 2 yrs", status.format(2L * 31_536_000, true))
        assertEquals("", status.format(null, false))

        // A state of yesterday evening gives the yesterday template with its time; one of last year its date.
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
            set(Calendar.HOUR_OF_DAY, 20)
            set(Calendar.MINUTE, 5)
        }
        val time = DateTimeUtils.getTimeFormat(true).format(yesterday.time)
        val millisAgo = System.currentTimeMillis() - yesterday.timeInMillis
        val ago = if (millisAgo < 86_400_000) DateTimeUtils.formatHoursPlural((millisAgo / 3_600_000).toInt()) else DateTimeUtils.formatDaysPlural(1)
        assertEquals(
            "Child state time format with description: Child state time format since time: " +
                "Child state time format yesterday time: $time, $ago",
            formatter.formatChildState(LocationState.Was(girl, yesterday.time, false))
        )
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        val older = formatter.formatChildState(LocationState.Was(girl, lastYear.time, false))
        assertEquals(
            "Child state time format with description: Child state time format since time: " +
                DateTimeUtils.getDateFormatWithYear().format(lastYear.time) + " " +
                DateTimeUtils.getTimeFormat(true).format(lastYear.time) + ", Child state time format month short: 12",
            older
        )
        // A state with no time has no time line.
        assertEquals("", formatter.formatChildState(LocationState.Unknown(girl, null, false)))
    }
}
