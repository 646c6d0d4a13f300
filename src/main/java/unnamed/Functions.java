/*
 * Supplies a shared singleton mapper whose call returns true for any input.
 */
package unnamed;

public final class Functions {
	
	public static <T> Mapper<? super T, Boolean> alwaysTrue() {
		return AlwaysTrue.INSTANCE;
	}
	
	public enum AlwaysTrue implements Mapper<Object, Boolean> {
		INSTANCE;
		
		@Override
		public Boolean call(Object t) {
			return true;
		}
	}
}
