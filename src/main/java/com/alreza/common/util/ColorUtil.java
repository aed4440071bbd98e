package com.alreza.common.util;

public class ColorUtil {

    /**
     * Server colours come as "ff5a5a" or "#ff5a5a"; Color.parseColor needs the "#".
     */
    public static String formatColor(String color) {
        return color.startsWith("#") ? color : "#" + color;
    }
}
