/*
 * Registers the user group's two activity routes in the atlas map passed to loadInto:
 * "/user/login" opens LoginActivity and "/user/wx/login" opens WXLoginActivity, both in group
 * "user".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.activity.WXLoginActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    // Each path is its own map key, so the two entries coexist.
    atlas.put("/user/wx/login", RouteMeta.build(RouteType.ACTIVITY, WXLoginActivity.class, "/user/wx/login", "user", null, -1, -2147483648));
  }
}
