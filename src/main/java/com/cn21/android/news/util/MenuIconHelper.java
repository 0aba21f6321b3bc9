package com.cn21.android.news.util;

import android.view.Menu;

import java.lang.reflect.Method;

/**
 * Shows or hides the icons of overflow menu items. The menu class keeps this switch private, so it
 * is reached by reflection; menus of any other class are left as they are.
 */
public class MenuIconHelper {

    public static void setOptionalIconsVisible(Menu menu, boolean visible) {
        if (menu != null && "MenuBuilder".equals(menu.getClass().getSimpleName())) {
            try {
                Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(menu, visible);
            } catch (Exception e) {
                AppLog.error("MenuIconHelper", "setOptionalIconsVisible: " + e.getMessage());
            }
        }
    }
}
