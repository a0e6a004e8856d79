/*
 * Groups disposable resources so they can be disposed together; after dispose it keeps nothing and
 * disposes anything later passed to add. add, remove and dispose read the volatile flag first to
 * skip locking once disposed, then recheck it under the instance lock. As a result, an item can
 * never enter the list after dispose has taken it.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DisposableResourceList implements DisposableResource, ResourceContainer {
    /**
     * Created lazily as a LinkedList by the first add and set to null by dispose; duplicates are
     * kept, and remove drops one occurrence.
     */
    List<DisposableResource> disposables;
    volatile boolean disposed;

    @Override // unnamed.DisposableResource
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override // unnamed.ResourceContainer
    public boolean remove(DisposableResource disposable) {
        boolean removed;
        NullChecks.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            removed = false;
            if (!this.disposed && this.disposables != null && this.disposables.remove(disposable)) {
                removed = true;
            }
        }
        return removed;
    }

    @Override // unnamed.ResourceContainer
    public boolean add(DisposableResource disposable) {
        NullChecks.requireNonNull(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List list = this.disposables;
                    if (list == null) {
                        list = new LinkedList();
                        this.disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when already disposed: the item is disposed at once rather than kept, and
        // false is returned.
        disposable.dispose();
        return false;
    }

    @Override // unnamed.ResourceContainer
    public boolean removeAndDispose(DisposableResource disposable) {
        // Disposes only an item this list actually held, so an unknown item, or any item after
        // dispose, is left alone.
        if (!remove(disposable)) {
            return false;
        }
        disposable.dispose();
        return true;
    }

    @Override // unnamed.DisposableResource
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<DisposableResource> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.disposables;
            // Detaching the list under the lock gives this thread sole ownership, so the entries
            // are disposed outside the lock.
            this.disposables = null;
        }
        disposeAll(list);
    }

    void disposeAll(List<DisposableResource> list) {
        if (list == null) {
            return;
        }
        ArrayList errors = null;
        for (DisposableResource disposable : list) {
            try {
                disposable.dispose();
            } catch (Throwable error) {
                // A failing entry does not stop the loop: each throwable goes through
                // FatalErrors.throwIfFatal and is then collected, so every entry is tried.
                FatalErrors.throwIfFatal(error);
                if (errors == null) {
                    errors = new ArrayList();
                }
                errors.add(error);
            }
        }
        if (errors != null) {
            // One failure is rethrown through ExceptionHelper.d; two or more are thrown together
            // as a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.d((Throwable) errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
