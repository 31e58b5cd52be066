/*
 * Translates product codes between two spellings and into display names, sorts codes into three
 * numeric categories, and records a chosen code's position in AppConfig.productCodes.
 * normalizeCode and toLegacyCode are exact inverses over the same eight pairs and pass every other
 * string through unchanged. toDisplayName and the ProductSpecs tables match the short spellings,
 * so a legacy code needs normalizeCode first. getCategory accepts both spellings.
 */
package com.he.hswinner.until;

import com.he.hswinner.model.AppConfig;

public class ProductCodes {

    public static String normalizeCode(String code) {
        // Codes outside the eight legacy names are returned as given, and null stays null; for
        // example LSAG15 becomes Ag15, while Ag15 comes back unchanged.
        String newCode = code;
        if (code != null) {
            if (code.equals("LSAG15")) {
                newCode = "Ag15";
            } else if (code.equals("LSAG50")) {
                newCode = "Ag50";
            } else if (code.equals("AG200")) {
                newCode = "Ag200";
            } else if (code.equals("LSAL")) {
                newCode = "Al";
            } else if (code.equals("LSCU")) {
                newCode = "Cu";
            } else if (code.equals("OIL10")) {
                newCode = "Oil10";
            } else if (code.equals("OIL50")) {
                newCode = "Oil50";
            } else if (code.equals("OIL200")) {
                newCode = "Oil200";
            }
        } else {
            newCode = null;
        }
        return newCode;
    }

    public static String toLegacyCode(String code) {
        // Mirrors normalizeCode: Ag200 becomes AG200, and an unlisted code such as MOIL is
        // returned as it is.
        String newCode = code;
        if (code != null) {
            if (code.equals("Ag15")) {
                newCode = "LSAG15";
            } else if (code.equals("Ag50")) {
                newCode = "LSAG50";
            } else if (code.equals("Ag200")) {
                newCode = "AG200";
            } else if (code.equals("Al")) {
                newCode = "LSAL";
            } else if (code.equals("Cu")) {
                newCode = "LSCU";
            } else if (code.equals("Oil10")) {
                newCode = "OIL10";
            } else if (code.equals("Oil50")) {
                newCode = "OIL50";
            } else if (code.equals("Oil200")) {
                newCode = "OIL200";
            }
        } else {
            newCode = null;
        }
        return newCode;
    }

    public static String toDisplayName(String code) {
        // A code with no name here, including a legacy spelling like LSAG15, is shown as the raw
        // code.
        String displayName = code;
        if (code != null) {

            if (code.equals("Ag15")) {
                displayName = "齐鲁银15KG";
            } else if (code.equals("Ag50")) {
                displayName = "齐鲁银50KG";
            } else if (code.equals("Ag200")) {
                displayName = "齐鲁银200KG";
            } else if (code.equals("Al")) {
                displayName = "现货铝";
            } else if (code.equals("Cu")) {
                displayName = "现货铜";
            } else if (code.equals("Oil10")) {
                displayName = "齐鲁油10T";
            } else if (code.equals("Oil50")) {
                displayName = "齐鲁油50T";
            } else if (code.equals("Oil200")) {
                displayName = "齐鲁油200T";
            } else if (code.equals("JGTZJ")) {
                displayName = "交割调整价";
            } else if (code.equals("QHO20S")) {
                displayName = "前海油20";
            } else if (code.equals("SYSG100S")) {
                displayName = "前海油（92）-100";
            } else if (code.equals("GSL93S")) {
                displayName = "93#汽油";
            } else if (code.equals("DSL0S")) {
                displayName = "0#柴油";
            } else if (code.equals("QHO50S")) {
                displayName = "前海油50";
            } else if (code.equals("QHO10S")) {
                displayName = "前海油10";
            } else if (code.equals("AG1KG")) {
                displayName = "现货白银1KG";
            } else if (code.equals("AG15KG")) {
                displayName = "现货白银15KG";
            } else if (code.equals("AG30KG")) {
                displayName = "现货白银30KG";
            } else if (code.equals("AG100KG")) {
                displayName = "现货白银9995";
            } else if (code.equals("CU1T")) {
                displayName = "现货铜1T";
            } else if (code.equals("CU5T")) {
                displayName = "现货铜5T";
            } else if (code.equals("MOIL")) {
                displayName = "现货原油100";
            } else if (code.equals("OIL")) {
                displayName = "现货原油1000";
            }

        } else {
            displayName = null;
        }
        return displayName;
    }

    public static int getCategory(String code) {
        // Unlike the other methods, this one throws NullPointerException for a null code, because
        // code.equals is called directly. Group 0 holds the eight products in both spellings.
        if (code.equals("LSAG15") || code.equals("LSAG50")
                || code.equals("AG200") || code.equals("LSAL")
                || code.equals("LSCU") || code.equals("OIL10")
                || code.equals("OIL50") || code.equals("OIL200")
                || code.equals("Ag15") || code.equals("Ag50")
                || code.equals("Ag200") || code.equals("Al") || code.equals("Cu")
                || code.equals("Oil10") || code.equals("Oil50")
                || code.equals("Oil200")) {
            return 0;
        } else if (code.equals("JGTZJ") || code.equals("QHO20S")
                || code.equals("SYSG100S") || code.equals("GSL93S")
                || code.equals("DSL0S") || code.equals("QHO50S")
                || code.equals("QHO10S")) {
            return 1;
        } else if (code.equals("AG1KG") || code.equals("AG15KG")
                || code.equals("AG30KG") || code.equals("AG100KG")
                || code.equals("CU1T") || code.equals("CU5T")
                || code.equals("MOIL") || code.equals("OIL")) {
            return 2;
        } else {
            // Any unlisted code falls back to category 0, so the result alone cannot tell it apart
            // from the first group.
            return 0;
        }
    }

    public static void selectProductIndex(String code) {
        if (code != null) {
            // The first matching slot wins and selectedIndex is set to it. With no match, or a
            // null code, selectedIndex keeps its previous value, and null slots in the array are
            // skipped.
            int size = AppConfig.productCodes.length;
            for (int i = 0; i < size; i++) {
                if (AppConfig.productCodes[i] != null
                        && AppConfig.productCodes[i].equals(code)) {
                    AppConfig.selectedIndex = i;
                    break;
                }
            }
        }
    }
}
