package com.bupt.koala.dateb.Utils.constants;

/**
 * Fixed option lists. A date's date_time and date_pay codes are 1-based indexes into DatingTime
 * and DatingPay; code "0" means "now" and "the man pays" (string resources).
 */
public class ArrayConstants {

    public static final String[] DatingTime = {"Tonight", "Tomorrow", "This weekend", "Within a week", "Anytime"};

    public static final String[] DatingPay = {"I pay", "You pay", "Split the bill"};

    /**
     * US height pickers: feet 4 to 7 and inches 0 to 11.
     */
    public static final String[] us_ft = {"4", "5", "6", "7"};

    public static final String[] us_in = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
}
