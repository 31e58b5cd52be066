/*
 * Looks up four numbers for each product by its exact code: an integer size from getContractSize,
 * a small float rate from getCommissionRate, a float step from getPriceStep and an integer limit
 * from getDailyLimit. Each method is a chain of string comparisons that returns on the first match
 * and falls back to a fixed default for null or unlisted codes. Codes must use the short spellings
 * produced by ProductCodes.normalizeCode; legacy forms such as LSAG15 are not listed and quietly
 * get the default. The four chains are independent, so a new product needs a branch in each of
 * them.
 */
package com.he.hswinner.until;

public class ProductSpecs {

    public static int getContractSize(String productCode) {
        if (productCode != null) {
            // Ag15, Ag50 and Ag200 return 15, 50 and 200, the number in each code, while Al and Cu
            // both return 10.
            if (productCode.equals("Ag15")) {
                return 15;
            }
            else if (productCode.equals("Ag50")) {
                return 50;
            }
            else if (productCode.equals("Ag200")) {
                return 200;
            }
            else if (productCode.equals("Al")) {
                return 10;
            }
            else if (productCode.equals("Cu")) {
                return 10;
            }
            else if (productCode.equals("Oil10")) {
                return 10;
            }
            else if (productCode.equals("Oil50")) {
                return 50;
            }
            else if (productCode.equals("Oil200")) {
                return 200;
            }
            else if (productCode.equals("DSL0S")) {
                return 5;
            }
            else if (productCode.equals("GSL93S")) {
                return 10;
            }
            else if (productCode.equals("JGTZJ")) {
                return 20;
            }
            else if (productCode.equals("QHO10S")) {
                return 10;
            }
            else if (productCode.equals("QHO20S")) {
                return 20;
            }
            else if (productCode.equals("QHO50S")) {
                return 50;
            }
            else if (productCode.equals("SYSG100S")) {
                return 100;
            }
            else if (productCode.equals("AG1KG")) {
                return 1;
            }
            else if (productCode.equals("AG15KG")) {
                return 15;
            }
            else if (productCode.equals("AG30KG")) {
                return 30;
            }
            else if (productCode.equals("AG100KG")) {
                return 100;
            }
            else if (productCode.equals("CU1T")) {
                return 1;
            }
            else if (productCode.equals("MOIL")) {
                // MOIL and OIL return 100 and 1000, the largest sizes in the table.
                return 100;
            }
            else if (productCode.equals("OIL")) {
                return 1000;
            }
        }
        // Null, an unlisted code and CU5T, which has no branch here, all get 5.
        return 5;
    }

    public static float getCommissionRate(String productCode) {
        if (productCode != null) {
            // Rates come in four levels: 0.0011 for Oil50 and Oil200, 0.0006 for the QHO codes and
            // SYSG100S, 0.0007 for the AG…KG codes, MOIL and OIL, and 0.0008 for the rest and as
            // the default.
            if (productCode.equals("Ag15")) {
                return 0.0008F;
            }
            else if (productCode.equals("Ag50")) {
                return 0.0008F;
            }
            else if (productCode.equals("Ag200")) {
                return 0.0008F;
            }
            else if (productCode.equals("Al")) {
                return 0.0008F;
            }
            else if (productCode.equals("Cu")) {
                return 0.0008F;
            }
            else if (productCode.equals("Oil10")) {
                return 0.0008F;
            }
            else if (productCode.equals("Oil50")) {
                return 0.0011F;
            }
            else if (productCode.equals("Oil200")) {
                return 0.0011F;
            }
            else if (productCode.equals("DSL0S")) {
                return 0.0008F;
            }
            else if (productCode.equals("GSL93S")) {
                return 0.0008F;
            }
            else if (productCode.equals("JGTZJ")) {
                return 0.0008F;
            }
            else if (productCode.equals("QHO10S")) {
                return 0.0006F;
            }
            else if (productCode.equals("QHO20S")) {
                return 0.0006F;
            }
            else if (productCode.equals("QHO50S")) {
                return 0.0006F;
            }
            else if (productCode.equals("SYSG100S")) {
                return 0.0006F;
            }
            else if (productCode.equals("AG1KG")) {
                return 0.0007F;
            }
            else if (productCode.equals("AG15KG")) {
                return 0.0007F;
            }
            else if (productCode.equals("AG30KG")) {
                return 0.0007F;
            }
            else if (productCode.equals("AG100KG")) {
                return 0.0007F;
            }
            else if (productCode.equals("CU1T")) {
                return 0.0008F;
            }
            else if (productCode.equals("MOIL")) {
                return 0.0007F;
            }
            else if (productCode.equals("OIL")) {
                return 0.0007F;
            }
        }
        // Like every float literal here, 0.0008F is the nearest float to the decimal rather than
        // the exact value, so compare results with a tolerance rather than with ==.
        return 0.0008F;
    }

    public static float getPriceStep(String productCode) {
        if (productCode != null) {
            // Steps range from 0.025 for SYSG100S to 0.05 for Al, Cu, DSL0S and QHO10S. GSL93S and
            // QHO20S use 0.04, and everything else, including the default, uses 0.03.
            if (productCode.equals("Ag15")) {
                return 0.03F;
            }
            else if (productCode.equals("Ag50")) {
                return 0.03F;
            }
            else if (productCode.equals("Ag200")) {
                return 0.03F;
            }
            else if (productCode.equals("Al")) {
                return 0.05F;
            }
            else if (productCode.equals("Cu")) {
                return 0.05F;
            }
            else if (productCode.equals("Oil10")) {
                return 0.03F;
            }
            else if (productCode.equals("Oil50")) {
                return 0.03F;
            }
            else if (productCode.equals("Oil200")) {
                return 0.03F;
            }
            else if (productCode.equals("DSL0S")) {
                return 0.05F;
            }
            else if (productCode.equals("GSL93S")) {
                return 0.04F;
            }
            else if (productCode.equals("JGTZJ")) {
                return 0.03F;
            }
            else if (productCode.equals("QHO10S")) {
                return 0.05F;
            }
            else if (productCode.equals("QHO20S")) {
                return 0.04F;
            }
            else if (productCode.equals("QHO50S")) {
                return 0.03F;
            }
            else if (productCode.equals("SYSG100S")) {
                return 0.025F;
            }
            else if (productCode.equals("AG1KG")) {
                return 0.03F;
            }
            else if (productCode.equals("AG15KG")) {
                return 0.03F;
            }
            else if (productCode.equals("AG30KG")) {
                return 0.03F;
            }
            else if (productCode.equals("AG100KG")) {
                return 0.03F;
            }
            else if (productCode.equals("CU1T")) {
                return 0.03F;
            }
            else if (productCode.equals("MOIL")) {
                return 0.03F;
            }
            else if (productCode.equals("OIL")) {
                return 0.03F;
            }
        }
        // Because the default equals the most common step, the result cannot show that a code was
        // unlisted.
        return 0.03F;
    }

    public static int getDailyLimit(String productCode) {
        if (productCode != null) {
            // This is the only one of the four tables with a CU5T branch. Most codes return 50;
            // the exceptions are Al 20, Cu 5, AG1KG 300, AG15KG 100, AG100KG 20, CU1T 25, CU5T 5,
            // MOIL 100 and OIL 20.
            if (productCode.equals("Ag15")) {
                return 50;
            }
            else if (productCode.equals("Ag50")) {
                return 50;
            }
            else if (productCode.equals("Ag200")) {
                return 50;
            }
            else if (productCode.equals("Al")) {
                return 20;
            }
            else if (productCode.equals("Cu")) {
                return 5;
            }
            else if (productCode.equals("Oil10")) {
                return 50;
            }
            else if (productCode.equals("Oil50")) {
                return 50;
            }
            else if (productCode.equals("Oil200")) {
                return 50;
            }
            else if (productCode.equals("DSL0S")) {
                return 50;
            }
            else if (productCode.equals("GSL93S")) {
                return 50;
            }
            else if (productCode.equals("JGTZJ")) {
                return 50;
            }
            else if (productCode.equals("QHO10S")) {
                return 50;
            }
            else if (productCode.equals("QHO20S")) {
                return 50;
            }
            else if (productCode.equals("QHO50S")) {
                return 50;
            }
            else if (productCode.equals("SYSG100S")) {
                return 50;
            }
            else if (productCode.equals("AG1KG")) {
                return 300;
            }
            else if (productCode.equals("AG15KG")) {
                return 100;
            }
            else if (productCode.equals("AG30KG")) {
                return 50;
            }
            else if (productCode.equals("AG100KG")) {
                return 20;
            }
            else if (productCode.equals("CU1T")) {
                return 25;
            }
            else if (productCode.equals("CU5T")) {
                return 5;
            }
            else if (productCode.equals("MOIL")) {
                return 100;
            }
            else if (productCode.equals("OIL")) {
                return 20;
            }
        }
        // Null and unlisted codes get 50, the same value as most listed codes.
        return 50;
    }

}
