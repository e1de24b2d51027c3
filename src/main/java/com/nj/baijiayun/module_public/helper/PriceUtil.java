package com.nj.baijiayun.module_public.helper;

public class PriceUtil {

    /**
     * The price text as a number; empty or not a number gives 0.
     */
    public static double parsePrice(String price) {
        try {
            // trim lets padded text parse. For example, " 19.90 " gives 19.9, while "" or "free"
            // gives 0.
            return price == null ? 0 : Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
