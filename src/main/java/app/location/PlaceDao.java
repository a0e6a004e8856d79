/*
 * Asynchronous store of RoomEntity records. The route-id, url and full lookups deliver lists,
 * while insert and both deletes deliver Unit. Each result arrives through the supplied Kotlin
 * Continuation rather than the Object return.
 */
package app.location;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface PlaceDao {
    Object getByRouteId(long routeId, @NotNull Continuation<? super List<RoomEntity>> continuation);

    Object insert(@NotNull RoomEntity roomEntity, @NotNull Continuation<? super Unit> continuation);

    Object getByUrl(@NotNull String url, @NotNull Continuation<? super List<RoomEntity>> continuation);

    Object getAll(@NotNull Continuation<? super List<RoomEntity>> continuation);

    Object delete(@NotNull RoomEntity roomEntity, @NotNull Continuation<? super Unit> continuation);

    Object deleteAll(@NotNull Continuation<? super Unit> continuation);
}
