/*
 * Registers the five activity routes of the "user" group, from user detail info to settings. Once
 * the router loads this group through loadInto, it can resolve a /user/... path to its activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralravik.usercenter.activity.SettingActivity;
import com.ralravik.usercenter.activity.UCCJActivity;
import com.ralravik.usercenter.activity.UCFeedbackActivity;
import com.ralravik.usercenter.activity.UCUserJSActivity;
import com.ralravik.usercenter.activity.UserDetailInfoActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this key has mixed case; the other four keys already match their lower-case stored
    // paths.
    atlas.put("/user/userDetailInfo", RouteMeta.build(RouteType.ACTIVITY, UserDetailInfoActivity.class, "/user/userdetailinfo", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/usercj", RouteMeta.build(RouteType.ACTIVITY, UCCJActivity.class, "/user/usercj", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/userfeedback", RouteMeta.build(RouteType.ACTIVITY, UCFeedbackActivity.class, "/user/userfeedback", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/userjs", RouteMeta.build(RouteType.ACTIVITY, UCUserJSActivity.class, "/user/userjs", "user", null, -1, Integer.MIN_VALUE));
    // The key usersetting leads to SettingActivity, so callers must use the key, not the class
    // name, as the path.
    atlas.put("/user/usersetting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/user/usersetting", "user", null, -1, Integer.MIN_VALUE));
  }
}
