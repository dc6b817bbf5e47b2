/*
 * Checks that the router's route tables fill a caller's map with RouteMeta entries: provider
 * tables by interface name, root tables by group name. It also checks the patch hook. Setting a
 * table's static changeQuickRedirect field makes loadInto skip its body, and PatchProxy.proxy
 * reports a call as taken only when a patch is given and that patch accepts the method number. A
 * local helper builds such a patch for one number.
 */
package com.base.router.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class RouteTablesTest {

    /** A patch that takes over one method number and answers "patched". */
    private static ChangeQuickRedirect patchFor(int methodNumber) {
        // The patch claims a call only when the number passed to isSupported equals methodNumber.
        // accessDispatch returns "patched" whatever the number or arguments, so a taken call shows
        // up by that result.
        return new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int number, Object[] args) {
                return number == methodNumber;
            }

            @Override
            public Object accessDispatch(int number, Object[] args) {
                return "patched";
            }
        };
    }

    @Test
    public void tablesPutTheirEntries() {
        Map<String, RouteMeta> providers = new HashMap<>();
        // All three provider tables load into one shared map, and together they leave exactly
        // three keys in it.
        new Router$$Providers$$router().loadInto(providers);
        new Router$$Providers$$gsc_share().loadInto(providers);
        new Router$$Providers$$gsc_welcome_library().loadInto(providers);
        assertEquals(3, providers.size());
        RouteMeta share = providers.get("com.calvalio_share.service.IShareService");
        assertEquals(RouteType.PROVIDER, share.getType());
        assertEquals("com.calvalio_share.service.ShareService", share.getClassName());
        assertEquals("/share/share", share.getPath());
        assertEquals("share", share.getGroup());
        // The entry carries the class loader of the table class that put it there.
        assertSame(Router$$Providers$$gsc_share.class.getClassLoader(), share.getClassLoader());
        // A provider from another table is filed under group "Router", unlike the "share" group
        // above.
        assertEquals("Router", providers.get("com.base.router.facade.service.InterceptorService").getGroup());

        Map<String, RouteMeta> roots = new HashMap<>();
        // A root table maps a group name to the class name of that group's table, with type
        // UNKNOWN and no path.
        new Router$$Root$$gsc_agreement_library().loadInto(roots);
        RouteMeta root = roots.get("gsc_agreement_library");
        assertEquals(RouteType.UNKNOWN, root.getType());
        assertEquals("com.base.router.routes.Router$$Group$$gsc_agreement_library", root.getClassName());
        assertNull(root.getPath());
    }

    @Test
    public void patchedTableSkipsItsBody() {
        // Number 2922 is the one this table's loadInto asks the patch about; once it is claimed,
        // the body never runs and the map stays empty.
        Router$$Root$$gsc_activate_library.changeQuickRedirect = patchFor(2922);
        try {
            Map<String, RouteMeta> roots = new HashMap<>();
            new Router$$Root$$gsc_activate_library().loadInto(roots);
            assertTrue(roots.isEmpty());
        } finally {
            // The field is static, so it is reset in finally to keep the patch out of other tests
            // whether or not the assertion passes.
            Router$$Root$$gsc_activate_library.changeQuickRedirect = null;
        }
    }

    @Test
    public void proxyRunsOnlyAPatchThatTakesTheMethod() {
        Object[] args = {"a"};
        // Neither a null patch nor a patch for another number (2 against the call's 1) takes the
        // call, so isSupported stays false and the caller would run its own body.
        assertFalse(PatchProxy.proxy(args, this, null, false, 1, new Class[]{String.class}, Void.TYPE).isSupported);
        assertFalse(PatchProxy.proxy(args, this, patchFor(2), false, 1, new Class[]{String.class}, Void.TYPE).isSupported);
        // When the patch takes the call, its accessDispatch answer comes back in result. Here the
        // receiver is null and the fourth argument true.
        PatchProxyResult taken = PatchProxy.proxy(args, null, patchFor(1), true, 1, new Class[]{String.class}, String.class);
        assertTrue(taken.isSupported);
        assertEquals("patched", taken.result);
    }
}
