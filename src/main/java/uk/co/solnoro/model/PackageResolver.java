/*
 * Decides, per field, whether a company's tier is high enough to expose a stored value: each
 * method returns the value unchanged or null. The thresholds are phone and coordinates from
 * PACKAGE_BASIC, website, description, first photo, thumbnail, mail and second phone from BRONZE,
 * second photo and opening hours from SILVER, and second website plus photos three and four from
 * GOLD.
 */
package uk.co.solnoro.model;

public class PackageResolver {

    public static String getWww(int companyPackage, String www) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : www;
    }

    public static String getWww2(int companyPackage, String www2) {
        return companyPackage < Company.PACKAGE_GOLD ? null : www2;
    }

    /**
     * Takes a primitive double and returns a boxed Double, so callers holding a Double must rule
     * out null before calling. Only a negative package yields null.
     */
    public static Double getLat(int companyPackage, double lat) {
        return companyPackage >= Company.PACKAGE_BASIC ? lat : null;
    }

    public static Double getLon(int companyPackage, double lon) {
        return companyPackage >= Company.PACKAGE_BASIC ? lon : null;
    }

    public static String getDesc(int companyPackage, String desc) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : desc;
    }

    public static String getPhoto1(int companyPackage, String photo1) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : photo1;
    }

    public static String getPhoto2(int companyPackage, String photo2) {
        return companyPackage < Company.PACKAGE_SILVER ? null : photo2;
    }

    public static String getPhoto3(int companyPackage, String photo3) {
        return companyPackage < Company.PACKAGE_GOLD ? null : photo3;
    }

    public static String getPhoto4(int companyPackage, String photo4) {
        return companyPackage < Company.PACKAGE_GOLD ? null : photo4;
    }

    public static String getThumb(int companyPackage, String thumb) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : thumb;
    }

    public static String getMail(int companyPackage, String mail) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : mail;
    }

    public static String getPhone(int companyPackage, String phone) {
        return companyPackage < Company.PACKAGE_BASIC ? null : phone;
    }

    /**
     * Separate from getPhone because the second number needs PACKAGE_BRONZE, not BASIC.
     */
    public static String getPhone2(int companyPackage, String phone) {
        return companyPackage < Company.PACKAGE_BRONZE ? null : phone;
    }

    /**
     * Shared by any opening-hours value passed in; only a package of PACKAGE_SILVER or higher gets
     * it back.
     */
    public static String getOh(int companyPackage, String oh) {
        return companyPackage < Company.PACKAGE_SILVER ? null : oh;
    }
}
