package unnamed

/**
 * Declares only the InitialRefresh choice; this class holds no members.
 */
public abstract class PagedRefreshSource<Key : Any, Value : Any> {

    /**
     * Whether an initial refresh is launched.
     */
    public enum class InitialRefresh {

        /**
         * Launch initial refresh
         */
        LAUNCH_INITIAL_REFRESH,


        /**
         * Skip initial refresh
         */
        SKIP_INITIAL_REFRESH
    }


}
