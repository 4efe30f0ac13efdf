// Stand-in for the fiscal printer SDK's patterns for the values a printer takes.
package com.datecs.util;

public class RegExpr {
    public static final String _1_9999999 = "[1-9]\\d{0,6}";
    public static final String _0_00__9999999_99 = "\\d{1,7}(\\.\\d{1,2})?";
    public static final String _0_000__999999_999 = "\\d{1,6}(\\.\\d{1,3})?";
    public static final String _UpTo36Symbol = ".{1,36}";
}
