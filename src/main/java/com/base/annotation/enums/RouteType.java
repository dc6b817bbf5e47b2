package com.base.annotation.enums;

/**
 * Kind of target a route table entry points at.
 */
public enum RouteType {
    PROVIDER,
    /**
     * Any target that fits no other constant.
     */
    UNKNOWN
}
