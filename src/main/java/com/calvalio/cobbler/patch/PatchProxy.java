package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Hot-fix hook that patchable methods call first.
 */
public class PatchProxy {

    /**
     * Runs the method through redirect when one is set and takes methodNumber; otherwise the
     * result is not supported and the caller runs its own body.
     */
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        // isSupported is asked first, and accessDispatch runs only for methods the redirect
        // accepts. With no redirect, isSupported stays false and result stays null.
        if (redirect != null && redirect.isSupported(methodNumber, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, args);
        }
        return result;
    }
}
