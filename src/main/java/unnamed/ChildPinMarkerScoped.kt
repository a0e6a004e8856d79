package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ChildPinMarkerScoped : Function2<Scope, ParametersHolder, ChildPinMarker>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): ChildPinMarker {
        // The provider is resolved up front, but getCurrentChild runs only when
        // findChild(scope.id) returns null.
        val currentChildProvider = scope.get<CurrentChildProvider>()
        // Falls back to the current child when the scope id matches no child
        return ChildPinMarker(
            child = scope.get<ChildrenInteractor>().findChild(scope.id) ?: currentChildProvider.getCurrentChild(),
        )
    }
}
