package unnamed;

import androidx.annotation.NonNull;

/**
 * A host that {@link MenuProvider}s can be added to and removed from.
 */
public interface MenuHost {

    /**
     * Adds a {@link MenuProvider} to this host.
     *
     * @param provider the provider to add
     */
    void addMenuProvider(@NonNull MenuProvider provider);

    /**
     * Removes a {@link MenuProvider} from this host.
     *
     * @param provider the provider to remove
     */
    void removeMenuProvider(@NonNull MenuProvider provider);

}
