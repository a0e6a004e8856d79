/*
 * Adapts a do1 to en1 by passing each observer given to G on to delegate.b.
 */
package unnamed;

public final class ForwardingCallback extends en1 {

    final do1 delegate;

    public ForwardingCallback(do1 delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void G(zn1 observer) {
        delegate.b(observer);
    }
}
