/*
 * Looks up resource ids by name, so the SDK needs no generated R class; an unknown name yields 0.
 */
package com.valnonor.sdk.util;

import android.content.Context;

public class MResource {
    /**
     * 按类型和名称取应用包内的资源id
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
