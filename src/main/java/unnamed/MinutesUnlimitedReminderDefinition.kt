/*
 * Builds a MinutesUnlimitedReminder from the billing interactor, shared preferences and
 * experiment, all resolved from the scope that Koin passes in.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MinutesUnlimitedReminderDefinition : Function2<Scope, ParametersHolder, MinutesUnlimitedReminder> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MinutesUnlimitedReminder {
        // The SharedPreferences used is whichever instance the scope defines for that type.
        return MinutesUnlimitedReminder(scope.get<BillingInteractor>(), scope.get<SharedPreferences>(), scope.get<MinutesUnlimitedExperiment>() )
    }
}
