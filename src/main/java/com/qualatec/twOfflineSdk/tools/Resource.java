/*
 * Resolves resource IDs by name at run time through Resources.getIdentifier, using the context's
 * own package for each typed lookup.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

public class Resource {

	
	/**
     * 获取颜色值 
     */
    public static int getColor(Context context, String name) {
        // Returns the color resource ID, not the color value itself.
        return getIdentifier(context, name, "color",context.getPackageName());
    }
	
	/**
     * 获取指定资源Id
     *
     * @param context        上下文
     * @param name           文件名
     * @param defType        类型
     * @param defPackageName default package name
     * @return 指定项目包名(defPackageName)下的指定类型(defType)指定名字(name)的资源ID
     */
    public static int getIdentifier(Context context, String name, String defType, String defPackageName) {
        // A null context or a null or empty name gives 0, the same value getIdentifier returns for
        // a name that is not found.
        if (context == null || name == null || name.length() == 0) return 0;
        return context.getResources().getIdentifier(name, defType, defPackageName);
    }
	
	/**
     * 获取布局Id
     */
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout", context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string", context.getPackageName());
        // An unresolved name (ID 0) yields an empty string instead of an exception from getString.
        return id == 0 ? "" : context.getResources().getString(id);
    }
    
    /**
     * Like the other typed lookups, returns 0 when no drawable of that name exists.
     */
    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable", context.getPackageName());
    }

}
