package unnamed;

import androidx.fragment.app.FragmentManager;

import com.ralravik.common.entity.LocatedCity;
import com.ralravik.crowd.city.CityPickerDialogFragment;

/**
 * Opens the city picker dialog and passes it the located city; a picker shown without a located
 * city asks its listener to locate, and locateComplete reports the result to the open dialog.
 */
public class CityPickerDialog2 {
    private static final String TAG = "CityPicker";
    private static CityPickerDialog2 instance;

    private FragmentManager fragmentManager;
    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private CityPickerListener2 listener;
    private CityPickerDialogFragment fragment;

    /**
     * The picker shared by every caller of getInstance.
     */
    public static CityPickerDialog2 getInstance() {
        if (instance == null) {
            instance = new CityPickerDialog2();
        }
        return instance;
    }

    public static CityPickerDialog2 create() {
        return new CityPickerDialog2();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void enableAnimation(boolean enable) {
        this.enableAnimation = enable;
    }

    public void setOnPickListener(CityPickerListener2 listener) {
        this.listener = listener;
    }

    public void setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
    }

    public void show() {
        if (fragmentManager == null) {
            return;
        }
        fragment = CityPickerDialogFragment.newInstance(enableAnimation);
        fragment.setLocatedCity(locatedCity);
        fragment.setOnPickListener(listener);
        fragment.show(fragmentManager, TAG);
        if (locatedCity == null && listener != null) {
            listener.onLocate();
        }
    }

    /**
     * state is a LocateState value (located or failed).
     */
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        if (fragment != null) {
            fragment.updateLocatedCity(city, state);
        }
    }
}
