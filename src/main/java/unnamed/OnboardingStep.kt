package unnamed

import java.io.Serializable

/**
 * Java serialization stores enum constants by name, so renaming a constant breaks reading
 * previously saved values.
 */
enum class OnboardingStep : Serializable {
    WATCH_CONNECT_INFO,
    WATCH_COMPLETE,
    FAMILY_ADD_KID_COMPLETE,
    FAMILY_ADD_MEMBER_COMPLETE,
    ;
}
