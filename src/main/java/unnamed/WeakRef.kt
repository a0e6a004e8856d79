/*
 * Holds a non-null value through a java.lang.ref.WeakReference subclass.
 */
package unnamed

import java.lang.ref.WeakReference

public class WeakRef<T : Any>(reference: T) : WeakReference<T>(reference)
