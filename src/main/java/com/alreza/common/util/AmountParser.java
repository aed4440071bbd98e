package com.alreza.common.util;

public class AmountParser {

    /**
     * The typed amount, or -1 when it is not a whole number.
     */
    public static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
