package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class SoundAvailabilityCheckerSingle : Function2<Scope, ParametersHolder, Any> {
    /**
     * Depends only on the sound availability interactor resolved from the scope.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      SoundAvailabilityChecker(
        scope.get()
      )
}
