/*
 * Callback handed an emitter on subscribe; implementations may throw any checked Exception.
 */
package unnamed;

public interface EmitterAction<T> {
  void subscribe(ckb<T> emitter) throws Exception;
}
