/*
 * Sealed load status with three cases, each carrying isEndOfPaginationReached. Error and Loading
 * always pass false, so only NotLoading can mark the end; every case defines equals, hashCode and
 * toString by hand over its own fields.
 */
package unnamed

sealed class LoadState(
    val isEndOfPaginationReached: Boolean,
) {
    class Error(
        val throwable: Throwable,
    ) : LoadState(false) {
        /**
         * Since the flag is always false here, two errors are equal exactly when their throwables
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is Error &&
                    this.isEndOfPaginationReached == other.isEndOfPaginationReached &&
                    this.throwable == other.throwable
        }

        /**
         * Sum of the two hashes; equal errors give equal sums, matching equals.
         */
        override fun hashCode() = isEndOfPaginationReached.hashCode() + throwable.hashCode()

        override fun toString(): String {
            return "Error(endOfPaginationReached=$isEndOfPaginationReached, error=$throwable)"
        }
    }

    object Loading : LoadState(false) {

        override fun equals(other: Any?): Boolean {
            return other is Loading &&
                    isEndOfPaginationReached == other.isEndOfPaginationReached
        }

        override fun hashCode() = isEndOfPaginationReached.hashCode()

        override fun toString(): String {
            return "Loading(endOfPaginationReached=$isEndOfPaginationReached)"
        }
    }

    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached) {

        /**
         * Two shared instances: Incomplete holds false and Complete holds true.
         */
        companion object {
            private val INCOMPLETE = NotLoading(false)
            private val COMPLETE_VALUE = NotLoading(true)
            public val Incomplete: NotLoading get() = INCOMPLETE
            public val Complete: NotLoading get() = COMPLETE_VALUE
        }

        /**
         * Equality uses only the flag, so a newly built NotLoading(true) equals Complete.
         */
        override fun equals(other: Any?): Boolean {
            return other is NotLoading &&
                    isEndOfPaginationReached == other.isEndOfPaginationReached
        }

        override fun hashCode() = isEndOfPaginationReached.hashCode()

        override fun toString(): String {
            return "NotLoading(endOfPaginationReached=$isEndOfPaginationReached)"
        }
    }

}
