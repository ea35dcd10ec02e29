/*
 * Maps each constant to a display or key string and back. A static map is filled from values()
 * when the enum class loads, so getByKey works in constant time. The lookup is by exact,
 * case-sensitive string, and null is returned when nothing matches. The set mixes screen keys,
 * grade labels and arithmetic operator symbols.
 */
package com.lanlevio.percentage.calculation;

import java.util.HashMap;
import java.util.Map;

public enum EAppConstants {
    DEFINITIONS("DEFINITIONS"),
    FORMULAS("FORMULAS"),
    BUNDLE("BUNDLE"),
    FORMULAR_IMAGE_NAME("FORMULA_IMAGE"),
    KG("KG"),
    FIRST("1st Standard"),
    SECOND("2nd Standard"),
    THIRD("3rd Standard"),
    FOURTH("4th Standard"),
    FIFTH("5th Standard"),
    FRAC("Fraction"),
    ZERO_WORLD("Zero World"),
    IVXLCDM("Roman Numbers"),
    PLUS("+"),
    MINUS("-"),
    MULTIPLICATION("X"),
    DIVISION("/"),
    TABLE("=")
    ;



    /**
     * Built once from every constant's value. If two constants shared a value, the later constant
     * in declaration order would win.
     */
    private static Map<String, EAppConstants> keyValueMap = new HashMap<String, EAppConstants>();

    static {
        EAppConstants[] allConstnats = values();
        for (EAppConstants constatnt : allConstnats) {
            keyValueMap.put(constatnt.getValue(), constatnt);
        }
    }

    /**
     * For example, getByKey("Fraction") returns FRAC, while "fraction" or an unknown string
     * returns null.
     */
    public static EAppConstants getByKey(String value) {
        return keyValueMap.get(value);
    }

    public String getValue() {
        return this.value;
    }

    /**
     * This only works when the value is a decimal integer string; otherwise Integer.parseInt
     * throws NumberFormatException.
     */
    public int getIntegerValue() {
        return Integer.parseInt(this.value);
    }

    private String value;

    private EAppConstants(String value) {
        this.value = value;
    }
}
