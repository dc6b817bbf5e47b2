package com.base.autopathbase;

/**
 * What a loaded hot-fix patch implements: whether it takes over a method, and running it instead.
 */
public interface ChangeQuickRedirect {
    /**
     * Checked before accessDispatch for the same method number and arguments.
     */
    boolean isSupported(int methodNumber, Object[] args);

    Object accessDispatch(int methodNumber, Object[] args);
}
