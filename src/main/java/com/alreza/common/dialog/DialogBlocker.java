package com.alreza.common.dialog;

/**
 * Global switch read by SafeDialog.show(): while blocked is set, no SafeDialog is shown.
 */
public class DialogBlocker {

    public static boolean blocked = false;
}
