/*
 * Resolves resource IDs by name and type within the context's own package through
 * Resources.getIdentifier, which returns 0 when no such resource exists. The progress and prompt
 * dialogs use it to find their layouts, styles and views.
 */
package com.normerex.sdk.utils;

import android.content.Context;

/**
 * <p>
 * 应用程序资源的查找<br>
 * 按当前包名查找资源标识
 * </p>
 */
public final class ResourceLookup {
    public static int getIdId(Context context, String s) {
        return context.getResources().getIdentifier(s, "id",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String s) {
        return context.getResources().getIdentifier(s, "style",
                context.getPackageName());
    }

    public static int getDrawableId(Context context, String s) {
        return context.getResources().getIdentifier(s, "drawable",
                context.getPackageName());
    }

    public static int getStringId(Context context, String s) {
        return context.getResources().getIdentifier(s, "string",
                context.getPackageName());
    }

    public static int getLayoutId(Context context, String s) {
        return context.getResources().getIdentifier(s, "layout",
                context.getPackageName());
    }

    /**
     * Looks up the string ID first; an unknown name gives ID 0, for which getString throws
     * Resources.NotFoundException.
     */
    public static String getString(Context context, String s) {
        return context.getResources().getString(getStringId(context, s));
    }
}
