package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

/**
 * A provider group: puts each service interface name with its implementation's RouteMeta.
 */
public interface IProviderGroup {
    /**
     * Fills the caller's map and returns nothing.
     */
    void loadInto(Map<String, RouteMeta> providers);
}
