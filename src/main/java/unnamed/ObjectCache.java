/*
 * Groups three LruCache pools, each constructed with 256, plus an empty 32-element ChunkEntry
 * array.
 */
package unnamed;

public class ObjectCache {
    Cache2<CacheEntry> primaryPool = new LruCache<>(256);
    Cache2<CacheEntry> secondaryPool = new LruCache<>(256);
    Cache2<ChunkEntry> chunkPool = new LruCache<>(256);
    ChunkEntry[] chunkArray = new ChunkEntry[32];

    public ObjectCache() {
    }
}
