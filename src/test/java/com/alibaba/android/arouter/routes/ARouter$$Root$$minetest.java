package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Test route table: the login route that the "my" pages' logout opens (module_login's screen is not in the build). */
public class ARouter$$Root$$minetest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("moduleLogin", ARouter$$Group$$minetestLogin.class);
    }
}
