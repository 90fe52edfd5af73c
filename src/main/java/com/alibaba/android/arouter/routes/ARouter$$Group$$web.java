/*
 * Registers the web group's one route, mapping path "/web/page" to WebViewActivity as an activity
 * route in group "web", inside the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calravo.chuchupai.webview.activity.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/web/page", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/web/page", "web", null, -1, -2147483648));
  }
}
