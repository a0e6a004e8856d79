/*
 * Iterates map entries from a trie node, backed by eight TrieNodeEntriesIterator instances.
 */
package unnamed

internal class MapNodeEntries<K, V>(node: TrieNode<K, V>) :
    PersistentHashMapBaseIterator<K, V, Map.Entry<K, V>>(node, Array(8) { TrieNodeEntriesIterator() })
