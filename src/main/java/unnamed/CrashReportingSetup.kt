/*
 * Turns on crash, error and ANR reporting once the SDK is initialized, each gated by its own
 * feature flag delivered to a callback. A false flag leaves a handler untouched, because the flags
 * are only used to enable handlers and never to disable them.
 */
package unnamed

object CrashReportingSetup {

    @MethodMarker
    fun initializeReporting() {
        // Without SDK initialization nothing is registered, and none of the feature checks below
        // run.
        if (!SdkInitializer.isInitialized()) return

        ReportingFeatures.checkFeature(ReportingFeatures.Feature.CrashReport) { enabled ->
            applyCrashReporting(enabled)
        }

        ReportingFeatures.checkFeature(ReportingFeatures.Feature.ErrorReport) { enabled ->
            applyErrorReporting(enabled)
        }

        ReportingFeatures.checkFeature(ReportingFeatures.Feature.AnrReport) { enabled ->
            applyAnrReporting(enabled)
        }
    }

    private fun applyCrashReporting(enabled: Boolean) {
        if (enabled) {
            CrashReportHandler.enable()
            // CrashShield and ThreadCheck are read only after crash reporting is enabled, so on
            // their own they have no effect.
            if (ReportingFeatures.isEnabled(ReportingFeatures.Feature.CrashShield)) {
                CrashShieldAnalyzer.enable()
                CrashShieldHandler.enable()
            }
            if (ReportingFeatures.isEnabled(ReportingFeatures.Feature.ThreadCheck)) {
                ToggleState2.enable()
            }
        }
    }

    private fun applyErrorReporting(enabled: Boolean) {
        if (enabled) {
            ErrorReportHandler.enable()
        }
    }

    private fun applyAnrReporting(enabled: Boolean) {
        if (enabled) {
            AnrReportHandler.enable()
        }
    }
}
