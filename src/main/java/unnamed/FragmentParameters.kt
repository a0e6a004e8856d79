package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

/** What a fragment hands its view model's definition: its arguments (null when it has none). */
fun fragmentParameters(fragment: Fragment): Bundle? = fragment.arguments
