package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralravik.crowd.house.activity.ESFHouseDetailsActivity;
import com.ralravik.crowd.house.activity.ZFHouseDetailsActivity;

import java.util.Map;

/**
 * The /house1 screens the app has: the for-sale and rental details (extras houseId, houseType). The
 * other paths the H5 bridge asks for (agentDetail, esfList, zfList) have no screen in the app.
 */
public class ARouter$$Group$$house1 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/house1/esfDetail", RouteMeta.build(RouteType.ACTIVITY, ESFHouseDetailsActivity.class, "/house1/esfDetail", "house1", null, -1, Integer.MIN_VALUE));
    atlas.put("/house1/zfDetail", RouteMeta.build(RouteType.ACTIVITY, ZFHouseDetailsActivity.class, "/house1/zfDetail", "house1", null, -1, Integer.MIN_VALUE));
  }
}
