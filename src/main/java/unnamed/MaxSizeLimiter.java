/*
 * Eviction rule that accepts while the cached total stays within a positive limit.
 */
package unnamed;

import java.io.File;

public class MaxSizeLimiter extends CacheEvictionPolicy {

  public final long maxSize;

  public MaxSizeLimiter(long maxSize) {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }

  @Override public boolean accepts(File file, long cachedSize, int cachedCount) {
    // Inclusive bound: with maxSize 1000, 1000 passes and 1001 fails; file and count are ignored.
    return cachedSize <= maxSize;
  }
}
