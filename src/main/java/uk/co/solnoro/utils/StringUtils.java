/*
 * Small string helpers, mostly for web addresses: normalizeUrl prepares a link for opening,
 * removeHttpProtocol shortens one for display, and formatDistance turns metres into a short label.
 */
package uk.co.solnoro.utils;

public class StringUtils {
    public static boolean isEmptyOrNull(String str) {
        // The text "null" in any letter case also counts as empty.
        return str == null || str.isEmpty() || str.equalsIgnoreCase("null");
    }

    public static String removeWhiteSpaces(String url) {
        // replaceAll removes only plain spaces, wherever they are; trim then drops other
        // whitespace at the ends.
        return url.replaceAll(" ", "").trim();
    }

    public static String normalizeUrl(String url) {
        // add http, if needed
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "http://" + removeWhiteSpaces(url);
        }

        return removeWhiteSpaces(url);
    }

    public static boolean isFacebookUrl(String url) {
        return url.contains("facebook") || url.contains("fb.com");
    }

    public static String removeHttpProtocol(String url) {
        String strippedString = url;

        if (strippedString.endsWith("/")) {
            strippedString = strippedString.substring(0, strippedString.length() - 1);
        }

        if(url.startsWith("http://")){
            strippedString = strippedString.substring(7);
        } else if(url.startsWith("https://")){
            strippedString = strippedString.substring(8);
        }

        return strippedString;
    }

    public static String formatDistance(Float distance) {
        // Exactly 40000 falls through and gives "40 km".
        if (distance > 40000) {
            return ">40 km";
        }

        if (distance > 1000) {
            // Integer division truncates, so 1999.5 gives "1 km".
            int distanceKm = distance.intValue() / 1000;
            return distanceKm + " km";
        } else {
            return distance.intValue() + " m";
        }
    }
}
