package unnamed

/** Whether the step-by-step connection screen is skipped for the main screen. */
interface StepConnectionExperiment {
    fun init()

    fun isSkipEnabled(): Boolean
}
