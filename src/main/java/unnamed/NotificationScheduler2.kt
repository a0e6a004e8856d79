/*
 * Maps onboarding stages to the static schedule and cancel helpers of their promotion workers. Six
 * stages are handled: start, mid and almost-end of the introductory offer and of Care Plus. Every
 * other stage is silently ignored by both methods. To avoid leaving one worker unmanaged, a stage
 * added here belongs in both methods.
 */
package unnamed

import org.nordatra.support.paywalls.promotions.domain.careplus.CarePlusAlmostEndNotificationWorker
import org.nordatra.support.paywalls.promotions.domain.careplus.CarePlusMidNotificationWorker
import org.nordatra.support.paywalls.promotions.domain.careplus.CarePlusStartNotificationWorker
import org.nordatra.support.paywalls.promotions.domain.introductory.IntroductoryAlmostEndNotificationWorker
import org.nordatra.support.paywalls.promotions.domain.introductory.IntroductoryMidNotificationWorker
import org.nordatra.support.paywalls.promotions.domain.introductory.IntroductoryStartNotificationWorker

class NotificationScheduler2 : NotificationScheduler {
    /**
     * The delay is passed through unchanged as milliseconds; any stage not listed below schedules
     * nothing.
     */
    override fun schedule(notification: OnboardingStage, delayForNotificationMills: Long) {
        when (notification) {
            // Introductory stages map one-to-one to the three Introductory workers.
            OnboardingStage.INTRODUCTORY_START -> {
                IntroductoryStartNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            OnboardingStage.INTRODUCTORY_MID -> {
                IntroductoryMidNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            OnboardingStage.INTRODUCTORY_ALMOST_END -> {
                IntroductoryAlmostEndNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            // Care Plus stages map one-to-one to the three CarePlus workers.
            OnboardingStage.CARE_PLUS_START -> {
                CarePlusStartNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            OnboardingStage.CARE_PLUS_MID -> {
                CarePlusMidNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            OnboardingStage.CARE_PLUS_ALMOST_END -> {
                CarePlusAlmostEndNotificationWorker.schedule(
                    delayForNotificationMills
                )
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Mirrors schedule: the same six stages cancel their worker, and all others are no-ops.
     */
    override fun cancel(notification: OnboardingStage) {
        when (notification) {
            OnboardingStage.INTRODUCTORY_START -> {
                IntroductoryStartNotificationWorker.cancel()
            }

            OnboardingStage.INTRODUCTORY_MID -> {
                IntroductoryMidNotificationWorker.cancel()
            }

            OnboardingStage.INTRODUCTORY_ALMOST_END -> {
                IntroductoryAlmostEndNotificationWorker.cancel()
            }

            OnboardingStage.CARE_PLUS_START -> {
                CarePlusStartNotificationWorker.cancel()
            }

            OnboardingStage.CARE_PLUS_MID -> {
                CarePlusMidNotificationWorker.cancel()
            }

            OnboardingStage.CARE_PLUS_ALMOST_END -> {
                CarePlusAlmostEndNotificationWorker.cancel()
            }

            else -> {
                // Do nothing
            }
        }
    }
}
