/*
 * Only the static build factory writes the fields, and no setters exist, so a built entry never
 * changes. The paramsType map is stored by reference, so whoever holds that map can still change
 * it.
 */
package com.base.annotation.model;

import com.base.annotation.enums.RouteType;

import java.util.Map;

/**
 * One route table entry: the target's class name and the class loader to load it with later, plus
 * its path, group and parameters. Nothing is loaded here.
 */
public class RouteMeta {
    private ClassLoader classLoader;
    private RouteType type;
    private String className;
    private String path;
    private String group;
    private Map<String, Integer> paramsType;
    /**
     * priority and extra are stored and returned as given; nothing here gives them a meaning.
     */
    private int priority;
    private int extra;

    /**
     * No argument is checked: nulls are stored and later returned as they are.
     */
    public static RouteMeta build(ClassLoader classLoader, RouteType type, String className, String path,
                                  String group, Map<String, Integer> paramsType, int priority, int extra) {
        RouteMeta meta = new RouteMeta();
        meta.classLoader = classLoader;
        meta.type = type;
        meta.className = className;
        meta.path = path;
        meta.group = group;
        meta.paramsType = paramsType;
        meta.priority = priority;
        meta.extra = extra;
        return meta;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public RouteType getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public String getPath() {
        return path;
    }

    public String getGroup() {
        return group;
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    public int getPriority() {
        return priority;
    }

    public int getExtra() {
        return extra;
    }
}
