package com.calvalio.cobbler.patch;

/**
 * Outcome of PatchProxy.proxy: isSupported when a patch ran the method, with what it returned.
 */
public class PatchProxyResult {
    /**
     * Defaults to false and null, which tell the caller to run its own body.
     */
    public boolean isSupported;
    public Object result;
}
