/*
 * Koin definition supplying ChildPhotoSource as a ChildPhotoProvider that creates its own
 * ChildPhotoLoader.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildLocationFactory: Definition<ChildPhotoSource> = {
    ChildPhotoProvider(
        photoLoader = ChildPhotoLoader(),
        childrenInteractor = get()
    )
}
