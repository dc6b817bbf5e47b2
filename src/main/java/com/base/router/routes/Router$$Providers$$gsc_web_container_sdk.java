/*
 * Adds nothing to providers. loadInto passes the map and the static changeQuickRedirect field to
 * PatchProxy.proxy and stops there.
 */
package com.base.router.routes;

import com.base.annotation.model.RouteMeta;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.template.IProviderGroup;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class Router$$Providers$$gsc_web_container_sdk implements IProviderGroup {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Whichever way isSupported comes out, no entry is written, because the rest of the method is
    // empty.
    if (PatchProxy.proxy(new Object[]{providers}, this, changeQuickRedirect, false, 2914, new Class[]{Map.class}, Void.TYPE).isSupported) {
      return;
    }
  }
}
