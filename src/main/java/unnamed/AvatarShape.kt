package unnamed

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape

// The circle is a guess.
/** The shape a child's avatar is clipped to on the protection level card. */
fun AvatarShape(): Shape = CircleShape
