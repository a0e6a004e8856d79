/*
 * Lists the feed stages and converts them to and from string keys. Most stages use their own names
 * as keys, but FVP uses "HAUNTED_PLACE" and GEO_REPORT uses "MOVEMENT_REPORT".
 */
package unnamed

enum class FeedStage {
    WAITING,
    INTRO,
    ROUTE,
    FVP,
    PREDICTION,
    FINISH,
    GEO_REPORT;


    companion object FeedStageMapper {

        /**
         * Any key not listed, including "WAITING", maps to WAITING.
         */
        fun String.fromKey(): FeedStage {
            return when (this) {
                "INTRO" -> INTRO
                "ROUTE" -> ROUTE
                "HAUNTED_PLACE" -> FVP
                "PREDICTION" -> PREDICTION
                "FINISH" -> FINISH
                "MOVEMENT_REPORT" -> GEO_REPORT
                else -> WAITING
            }
        }

        /**
         * WAITING has no key and returns null. So "x".fromKey().toKey() gives null.
         */
        fun FeedStage.toKey(): String? {
            return when (this) {
                INTRO -> "INTRO"
                ROUTE -> "ROUTE"
                FVP -> "HAUNTED_PLACE"
                PREDICTION -> "PREDICTION"
                FINISH -> "FINISH"
                GEO_REPORT -> "MOVEMENT_REPORT"
                else -> null
            }
        }

    }


}
