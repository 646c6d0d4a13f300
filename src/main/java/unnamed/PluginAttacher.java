package unnamed;

import android.content.Context;

/**
 * Attaches a context and an {@link ApiResult}.
 */
public interface PluginAttacher extends Plugin {

    /**
     * Attach a context and a result.
     *
     * @param context   the context to be attached.
     * @param apiResult the result to be attached.
     */
    void attach(Context context, ApiResult apiResult);
}
