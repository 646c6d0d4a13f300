/*
 * Cache keyed by string code, storing and returning CacheValue entries.
 */
package unnamed;

public interface CacheStore{
    void put(String code, CacheValue cacheValue);

    CacheValue get(String code);

}
