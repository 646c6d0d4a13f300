/*
 * Binds PrefsHelper to one fixed store name through its constructor; create simply calls that
 * constructor.
 */
package unnamed;

import android.content.Context;

public class CacheStore2 extends PrefsHelper {

    public CacheStore2(Context context) {
        super(context, "lyjjobCace");
    }

    public static CacheStore2 create(Context context) {
        return new CacheStore2(context);
    }

}
