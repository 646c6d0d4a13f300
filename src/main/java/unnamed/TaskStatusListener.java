/*
 * Reports start, success and failure of a task by int id, each with an optional message.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface TaskStatusListener {

    void onStart(int id, @Nullable String msg);
    void onSuccess(int id, @Nullable String msg);
    void onFailure(int id, @Nullable String msg);
}
