package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.frame.common.manager.RouteTargetActivity;

import java.util.Map;

/** Test route group: /moduleLogin/main2 opens RouteTargetActivity. */
public class ARouter$$Group$$minetestLogin implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/moduleLogin/main2", RouteMeta.build(RouteType.ACTIVITY, RouteTargetActivity.class, "/moduleLogin/main2", "moduleLogin", null, -1, -2147483648));
    }
}
