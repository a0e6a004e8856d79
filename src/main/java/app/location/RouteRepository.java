/*
 * Asynchronous store of StateEntity records keyed by string id. It offers insert, single lookup
 * and batch lookup, each delivering its result through a Kotlin Continuation.
 */
package app.location;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface RouteRepository {
    Object insert(@NotNull StateEntity stateEntity, @NotNull Continuation<? super Unit> continuation);

    Object getById(@NotNull String id, @NotNull Continuation<? super StateEntity> continuation);

    Object getByIds(@NotNull List<String> ids, @NotNull Continuation<? super List<StateEntity>> continuation);
}
