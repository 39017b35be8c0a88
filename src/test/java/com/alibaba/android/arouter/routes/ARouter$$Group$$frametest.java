package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.frame.common.manager.RouteTargetActivity;

import java.util.Map;

/** Test route group: /frametest/target opens RouteTargetActivity. */
public class ARouter$$Group$$frametest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/frametest/target", RouteMeta.build(RouteType.ACTIVITY, RouteTargetActivity.class, "/frametest/target", "frametest", null, -1, -2147483648));
    }
}
