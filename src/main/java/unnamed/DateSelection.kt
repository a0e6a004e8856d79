package unnamed

import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

interface DateSelectionReader {
    val selectedDate: StateFlow<Date?>
}

interface DateSelectionWriter {
    fun select(date: Date?)
}

/** The day chosen in a child's history (null: today), kept in the child's scope. */
class DateSelection : DateSelectionReader, DateSelectionWriter {
    private val date = MutableStateFlow<Date?>(null)

    override val selectedDate: StateFlow<Date?> = date.asStateFlow()

    override fun select(date: Date?) {
        this.date.value = date
    }
}
