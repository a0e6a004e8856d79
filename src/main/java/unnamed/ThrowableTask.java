/*
 * Holds a Throwable, and G passes it together with the given observer to xh3.s.
 */
package unnamed;

public final class ThrowableTask extends en1 {
    final Throwable throwable;
    public ThrowableTask(Throwable throwable) {
        this.throwable = throwable;
    }
    @Override
    protected void G(zn1 completableObserver) {
        xh3.s(throwable, completableObserver);
    }
}
