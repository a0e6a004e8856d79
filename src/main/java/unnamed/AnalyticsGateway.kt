package unnamed

import org.nordatra.firebase.FirebaseAnalyticsFacade

/** The consent request's name for the Firebase analytics facade (FirebaseAnalyticsWrapper). */
typealias AnalyticsGateway = FirebaseAnalyticsFacade
