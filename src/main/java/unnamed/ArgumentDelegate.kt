package unnamed

import androidx.fragment.app.Fragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate

/** The fragment argument delegate under the name these callers import. */
typealias ArgumentDelegate<T> = BundleExtractorDelegate<Fragment, T>
