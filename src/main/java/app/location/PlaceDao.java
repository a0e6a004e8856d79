package app.location;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import unnamed.s42;

public interface PlaceDao {
    /**
     * Looks up by a numeric route id, while RouteRepository uses String ids.
     */
    Object getByRouteId(long routeId, @NotNull s42<? super List<RoomEntity>> continuation);

    Object insert(@NotNull RoomEntity roomEntity, @NotNull s42<? super Unit> continuation);

    /**
     * Returns a List, so one url may match several entries or none.
     */
    Object getByUrl(@NotNull String url, @NotNull s42<? super List<RoomEntity>> continuation);

    Object getAll(@NotNull s42<? super List<RoomEntity>> continuation);

    Object delete(@NotNull RoomEntity roomEntity, @NotNull s42<? super Unit> continuation);

    Object deleteAll(@NotNull s42<? super Unit> continuation);
}
