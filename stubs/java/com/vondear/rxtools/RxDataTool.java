// Stands in for RxTools' RxDataTool (com.vondear.rxtools).
package com.vondear.rxtools;

public class RxDataTool {

    /** True for null, "" and "null". */
    public static boolean isNullString(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
