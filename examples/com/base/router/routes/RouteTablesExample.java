/*
 * Loads every class file found in the compiled routes folder by name, hands each one a fresh
 * sorted map through its loadInto method, and prints how many entries it added. Each entry is then
 * printed with the RouteMeta's type, class name, path and group.
 */
package com.base.router.routes;

import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;
import com.base.router.facade.template.IRouteRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Example: does the router's part, handing a map to every route table and printing what each put in.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesExample {

    @Test
    public void printTables() throws Exception {
        // listFiles returns null when the folder is missing, and the sort below then throws, so
        // the routes package must be compiled first.
        File[] files = new File("target/classes/com/base/router/routes").listFiles();
        // listFiles gives no fixed order, so sorting by file name keeps the printed tables in the
        // same order on every run.
        Arrays.sort(files);
        for (File file : files) {
            // The file name less .class, prefixed with the package, is the binary name
            // Class.forName needs.
            String name = file.getName().replace(".class", "");
            // Each table class needs a no-argument constructor, because it is created reflectively
            // and no table class is named in the code.
            Object table = Class.forName("com.base.router.routes." + name).getDeclaredConstructor().newInstance();
            // TreeMap keeps the keys sorted, so each table's entries print in key order.
            Map<String, RouteMeta> entries = new TreeMap<>();
            // Anything that is not an IProviderGroup is cast to IRouteRoot, so a class in the
            // folder that implements neither makes this cast throw ClassCastException.
            if (table instanceof IProviderGroup) {
                ((IProviderGroup) table).loadInto(entries);
            } else {
                ((IRouteRoot) table).loadInto(entries);
            }
            System.out.println(name + ": " + entries.size() + " entries");
            for (Map.Entry<String, RouteMeta> entry : entries.entrySet()) {
                RouteMeta meta = entry.getValue();
                System.out.println("  " + entry.getKey() + " -> " + meta.getType() + " " + meta.getClassName()
                        + " path=" + meta.getPath() + " group=" + meta.getGroup());
            }
        }
    }
}
