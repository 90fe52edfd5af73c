/*
 * Registers the home group's one route: path "/home/" maps to MainActivity as an activity route in
 * group "home", written into the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchupai.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/", "home", null, -1, -2147483648));
  }
}
