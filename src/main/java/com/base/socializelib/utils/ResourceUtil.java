/*
 * Each lookup asks the context's Resources for an identifier of one type by name, in the context's
 * own package; getIdentifier returns 0 when no resource matches, so an unknown name gives 0.
 */
package com.base.socializelib.utils;

import android.content.Context;

/**
 * Looks resources up by name in the context's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
