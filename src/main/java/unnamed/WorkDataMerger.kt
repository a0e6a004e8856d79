package unnamed

import androidx.work.Data

/**
 * Combines the Data of several inputs into one Data instance.
 */
abstract class WorkDataMerger() {
    /**
     * @return The merged [Data]
     */
    abstract fun merge(inputs: List<Data>): Data
}
