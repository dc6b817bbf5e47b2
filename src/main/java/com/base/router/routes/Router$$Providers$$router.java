/*
 * Registers two PROVIDER entries, both in group Router. AutowiredService maps to
 * core.AutowiredServiceImpl at /Router/service/autowired, and InterceptorService maps to
 * core.InterceptorServiceImpl at /Router/service/interceptor. Neither entry is added when
 * PatchProxy.proxy reports isSupported.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.template.IProviderGroup;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class Router$$Providers$$router implements IProviderGroup {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    if (PatchProxy.proxy(new Object[]{providers}, this, changeQuickRedirect, false, 2918, new Class[]{Map.class}, Void.TYPE).isSupported) {
      return;
    }
    // Both entries share this class's loader, which is passed to RouteMeta.build with each
    // implementation class name.
    ClassLoader classLoader = Router$$Providers$$router.class.getClassLoader();
    // Keys are fully qualified class-name strings; put replaces any value already held under the
    // same key.
    providers.put("com.base.router.facade.service.AutowiredService", RouteMeta.build(classLoader, RouteType.PROVIDER, "com.base.router.core.AutowiredServiceImpl", "/Router/service/autowired", "Router", null, -1, Integer.MIN_VALUE));
    // This entry is independent of the previous put, and its order relative to it does not change
    // the resulting map contents.
    providers.put("com.base.router.facade.service.InterceptorService", RouteMeta.build(classLoader, RouteType.PROVIDER, "com.base.router.core.InterceptorServiceImpl", "/Router/service/interceptor", "Router", null, -1, Integer.MIN_VALUE));
  }
}
