/*
 * Runnable that finishes loading in NewAddIntentionAreaActivity. It closes the load dialog,
 * attaches the city, area and town adapters to their list views, scrolls to the selected city if
 * there is one, and then refreshes the submit state, all through the activity's static accessors.
 */
package unnamed;

import com.ralravik.customer.activity.NewAddIntentionAreaActivity;

public class AddIntentionAreaRunnable implements Runnable  {
    public final NewAddIntentionAreaActivity activity;

    public AddIntentionAreaRunnable(NewAddIntentionAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Because run calls setAdapter and setSelection on list views, it has to run on the UI
        // thread.
        activity.closeLoadDialog();
        NewAddIntentionAreaActivity.getCityListView(activity).setAdapter(NewAddIntentionAreaActivity.getCityAdapter(activity));
        NewAddIntentionAreaActivity.getAreaListView(activity).setAdapter(NewAddIntentionAreaActivity.getAreaAdapter(activity));
        NewAddIntentionAreaActivity.getTownListView(activity).setAdapter(NewAddIntentionAreaActivity.getTownAdapter(activity));
        // An index of -1 skips setSelection, so the city list keeps its current position.
        if(NewAddIntentionAreaActivity.getSelectedCityIndex(activity)!=- 1)
            NewAddIntentionAreaActivity.getCityListView(activity).setSelection(NewAddIntentionAreaActivity.getSelectedCityIndex(activity));
        NewAddIntentionAreaActivity.refreshSubmitState(activity);
    }
}
