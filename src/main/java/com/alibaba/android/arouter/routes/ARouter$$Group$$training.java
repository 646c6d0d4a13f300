/*
 * Adds the single "training" group route, mapping /training/trainingMain to TrainingMainActivity,
 * when the router loads this group into its table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralravik.training.ui.TrainingMainActivity;

import java.util.Map;

public class ARouter$$Group$$training implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capital M while the stored path is all lower case.
    atlas.put("/training/trainingMain", RouteMeta.build(RouteType.ACTIVITY, TrainingMainActivity.class, "/training/trainingmain", "training", null, -1, Integer.MIN_VALUE));
  }
}
