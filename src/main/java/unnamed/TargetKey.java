/*
 * Equality compares the target by reference and the handle by equals. hashCode adds the target's
 * hash to the hash of handle.key. The volatile active flag starts true.
 */
package unnamed;

// A pair of a target and a handle for quick equality/hashCode.
public final class TargetKey {
	public final Object target;
	public final Handle handle;

	public volatile boolean active;

	public TargetKey(Object target, Handle handle) {
		this.target = target;
		this.handle = handle;
		this.active = true;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TargetKey) {
			TargetKey other = (TargetKey) obj;
			return target == other.target && handle.equals(other.handle);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return target.hashCode() + handle.key.hashCode();
	}
}
