package unnamed

/** The stage the feed's onboarding is at (the frequent places' stage, ...), as it changes. */
interface FeedStageController {
    fun observeStage(onStage: (FeedStage) -> Unit)
}
