package uk.co.solnoro.utils;

public class LanguageUtils {
    public static String getCompaniesPlural(int count) {
        if (count == 1) {
            return count + " firma";
        }

        if (count <=4 && count>=2) {
            return count + " firmy";
        }

        // Past 20 the last digit decides (23 firmy, 25 firm); 0 and endings 12-14 give firm.
        int r = count % 10;
        if (count > 20 && (r >= 2 && r <= 4) && count % 100 / 10 != 1) {
            // 22, 23, 24 firmy
            return count + " firmy";
        }

        return count + " firm";
    }
}
