package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a list, so the copy can change without touching the original.
 */
public class ListCopier<T> {

    public List<T> copy(List<T> source) {
        return source == null ? new ArrayList<T>() : new ArrayList<T>(source);
    }
}
