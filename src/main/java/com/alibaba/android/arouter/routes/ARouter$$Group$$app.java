/*
 * Registers the four activity routes of the "app" group with ARouter. When a route in this group
 * is first needed, the router calls loadInto with its route table, and each path is mapped to a
 * RouteMeta that names the activity to open.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.activity.MainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry is an activity route in group "app" with no declared parameter types, priority
    // -1 and Integer.MIN_VALUE as extra.
    atlas.put("/app/authentic", RouteMeta.build(RouteType.ACTIVITY, AuthenticActivity.class, "/app/authentic", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/authenticresult", RouteMeta.build(RouteType.ACTIVITY, AuthenticResultActivity.class, "/app/authenticresult", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/authenticway", RouteMeta.build(RouteType.ACTIVITY, AuthenticWayActivity.class, "/app/authenticway", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
  }
}
