/*
 * Fills the common_service group's route map with one provider entry, so the router can resolve
 * this path to its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrorex.message.arouter.MessageManagerArouter;

import java.util.Map;

public class ARouter$$Group$$common_service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key matches the path given to build, and a repeated put replaces the earlier entry.
    atlas.put("/common_service/message_manager", RouteMeta.build(RouteType.PROVIDER, MessageManagerArouter.class, "/common_service/message_manager", "common_service", null, -1, -2147483648));
  }
}
