package com.elvoro.epontoativo.utils;

/**
 * Input-mask helpers.
 */
public class Mask {

    /**
     * The digits of the text alone, e.g. "12/03/2020" gives "12032020".
     */
    public static String unmask(String s) {
        return s.replaceAll("[^0-9]", "");
    }
}
