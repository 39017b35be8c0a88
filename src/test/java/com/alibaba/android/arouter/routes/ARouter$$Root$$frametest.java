package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Test route table (what arouter-compiler writes for a module): group "frametest". */
public class ARouter$$Root$$frametest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("frametest", ARouter$$Group$$frametest.class);
    }
}
