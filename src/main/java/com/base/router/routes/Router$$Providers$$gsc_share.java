/*
 * Adds one PROVIDER entry under the key com.calvalio_share.service.IShareService, pointing to the
 * implementation class name com.calvalio_share.service.ShareService with path /share/share in
 * group share. An isSupported result from PatchProxy.proxy skips the insertion.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.template.IProviderGroup;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class Router$$Providers$$gsc_share implements IProviderGroup {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    if (PatchProxy.proxy(new Object[]{providers}, this, changeQuickRedirect, false, 2910, new Class[]{Map.class}, Void.TYPE).isSupported) {
      return;
    }
    // This class's loader is supplied to RouteMeta.build alongside the class name.
    ClassLoader classLoader = Router$$Providers$$gsc_share.class.getClassLoader();
    // Any earlier value under the same key is replaced by put.
    providers.put("com.calvalio_share.service.IShareService", RouteMeta.build(classLoader, RouteType.PROVIDER, "com.calvalio_share.service.ShareService", "/share/share", "share", null, -1, Integer.MIN_VALUE));
  }
}
