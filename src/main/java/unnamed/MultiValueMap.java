package unnamed;

/**
 * @param <K> the key type
 * @param <V> the values type
 */
public interface MultiValueMap<K, V> extends MultiMapBase<K, V> {
}
