/*
 * Iterates a trie from the given root, preallocating eight per-level node iterators as its path.
 */
package unnamed

class NodeHashMap<K, V>(node: TrieNode<K, V>) :
    PersistentHashMapBaseIterator<K, V, V>(
        node = node,
        path = Array<TrieNodeBaseIterator<K, V, V>>(8) { TrieNodeIterator<K, V>() }
    )
