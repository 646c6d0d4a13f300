/*
 * Registers the four activity routes of the "login1" group, covering the phone-binding and login
 * screens. It puts each path and its RouteMeta into the map the router passes to loadInto, after
 * the root table has pointed the router to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralravik.login.ui.BindingPhoneActivity;
import com.ralravik.login.ui.BindingPhoneInfoActivity;
import com.ralravik.login.ui.LoginActivity;
import com.ralravik.login.ui.VerCodeLoginActivity;

import java.util.Map;

public class ARouter$$Group$$login1 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep mixed case, such as bindingInfo, while the path stored in each RouteMeta is all
    // lower case, so a lookup by key must match the key's exact case.
    atlas.put("/login1/bindingInfo", RouteMeta.build(RouteType.ACTIVITY, BindingPhoneInfoActivity.class, "/login1/bindinginfo", "login1", null, -1, Integer.MIN_VALUE));
    atlas.put("/login1/bindingPhone", RouteMeta.build(RouteType.ACTIVITY, BindingPhoneActivity.class, "/login1/bindingphone", "login1", null, -1, Integer.MIN_VALUE));
    atlas.put("/login1/loginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login1/loginactivity", "login1", null, -1, Integer.MIN_VALUE));
    atlas.put("/login1/vercodeLogin", RouteMeta.build(RouteType.ACTIVITY, VerCodeLoginActivity.class, "/login1/vercodelogin", "login1", null, -1, Integer.MIN_VALUE));
  }
}
