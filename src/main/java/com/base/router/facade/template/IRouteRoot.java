package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A route root: puts each group name with its group loader's RouteMeta.
 */
public interface IRouteRoot {
    /**
     * Fills the caller's map and returns nothing.
     */
    void loadInto(Map<String, RouteMeta> routes);
}
