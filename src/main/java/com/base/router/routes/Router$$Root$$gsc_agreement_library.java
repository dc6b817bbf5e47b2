/*
 * Adds one root entry keyed by gsc_agreement_library. Its RouteMeta of type UNKNOWN names the
 * class com.base.router.routes.Router$$Group$$gsc_agreement_library and has null path and group;
 * the put is skipped when PatchProxy.proxy reports isSupported.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.template.IRouteRoot;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class Router$$Root$$gsc_agreement_library implements IRouteRoot {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    if (PatchProxy.proxy(new Object[]{routes}, this, changeQuickRedirect, false, 2923, new Class[]{Map.class}, Void.TYPE).isSupported) {
      return;
    }
    // The RouteMeta carries this class's loader together with that name.
    ClassLoader classLoader = Router$$Root$$gsc_agreement_library.class.getClassLoader();
    // put overwrites a value already stored for this key, and a null routes map throws
    // NullPointerException.
    routes.put("gsc_agreement_library", RouteMeta.build(classLoader, RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$gsc_agreement_library", null, null, null, -1, Integer.MIN_VALUE));
  }
}
