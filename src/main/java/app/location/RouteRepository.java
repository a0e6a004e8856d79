package app.location;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import unnamed.s42;

/**
 * Every method returns Object; the result type appears only in the generic argument of the last
 * parameter.
 */
public interface RouteRepository {
    Object insert(@NotNull StateEntity stateEntity, @NotNull s42<? super Unit> continuation);

    Object getById(@NotNull String id, @NotNull s42<? super StateEntity> continuation);

    Object getByIds(@NotNull List<String> ids, @NotNull s42<? super List<StateEntity>> continuation);
}
