/*
 * Maps an interface name to the message-manager RouteMeta, so the router can find this provider by
 * the type it implements instead of by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.fenrorex.message.arouter.MessageManagerArouter;

import java.util.Map;

public class ARouter$$Providers$$message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group here match the entry in the common_service group map.
    providers.put("com.fenrorex.bridge.protocol.IMessageManagerApi", RouteMeta.build(RouteType.PROVIDER, MessageManagerArouter.class, "/common_service/message_manager", "common_service", null, -1, -2147483648));
  }
}
