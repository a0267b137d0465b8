/*
 * Holds one company listing that ORMLite stores in the "companies" table and Gson fills from JSON,
 * with column names taken from TableColumns and some JSON keys renamed through @SerializedName.
 * Most content getters do not return the stored field directly. They pass it, together with
 * companyPackage, to a PackageResolver method, which returns null when the company's tier is too
 * low. So what callers see depends on the package value as well as the stored data. Helpers such
 * as getPhotos and getAddressForList build their results from those gated getters, except
 * getLatLng, which reads the raw coordinates.
 */
package uk.co.solnoro.model;

import android.provider.BaseColumns;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.solnoro.utils.StringUtils;

@DatabaseTable(tableName = Company.TABLE_NAME)
public class Company {

    /**
     * Tier codes rise in numeric order, and PackageResolver compares them with < and >=, so a new
     * tier must keep that order. A package above 3 passes every gate, and a negative one fails
     * every gate, including the BASIC checks for phone and coordinates.
     */
    public static final int PACKAGE_BASIC = 0;
    public static final int PACKAGE_BRONZE = 1;
    public static final int PACKAGE_SILVER = 2;
    public static final int PACKAGE_GOLD = 3;

    public static final String TABLE_NAME = "companies";

    /**
     * Returns the Polish name with no tier check; nameEn is never consulted here.
     */
    public String getName() {
        return namePl;
    }

    /**
     * Delegates to getDescriptionPl, so it is null for any package below PACKAGE_BRONZE even when
     * a description is stored.
     */
    public String getDescription() {
        return getDescriptionPl();
    }

    /**
     * Table columns
     */
    public class TableColumns implements BaseColumns {
        /**
         * "_id" is the same name BaseColumns._ID uses, which Android cursor-based components look
         * for as the row key.
         */
        public static final String ID = "_id";
        public static final String CATEGORY_ID = "category_id";
        public static final String REGION_ID = "region_id";
        public static final String NAME_PL = "name_pl";
        public static final String NAME_EN = "name_en";
        public static final String WWW = "www";
        public static final String WWW2 = "www2";
        public static final String CITY = "city";
        public static final String POSTCODE = "postcode";
        public static final String STREET = "street";
        public static final String REMOTE_SERVICES = "remote_services";
        public static final String CLIENT_HOUSE = "client_house";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String DESCRIPTION_EN = "desc_en";
        public static final String DESCRIPTION_PL = "desc_pl";
        public static final String PHOTO1 = "photo1";
        public static final String PHOTO2 = "photo2";
        public static final String PHOTO3 = "photo3";
        public static final String PHOTO4 = "photo4";
        public static final String PHONE1 = "phone1";
        public static final String PHONE2 = "phone2";
        public static final String MAIL1 = "mail1";
        public static final String MAIL2 = "mail2";
        public static final String THUMB = "thumb";
        public static final String OH1 = "oh1";
        public static final String OH2 = "oh2";
        public static final String OH3 = "oh3";
        public static final String OH4 = "oh4";
        public static final String OH5 = "oh5";
        public static final String OH6 = "oh6";
        public static final String OH7 = "oh7";
        public static final String FEATURED = "featured";
        public static final String PACKAGE = "package";
    }

    /**
     * ORMLite treats this as the primary key; it is not generated, so the value must come from the
     * data being stored.
     */
    @DatabaseField(columnName = TableColumns.ID, id = true)
    private Long id;

    @SerializedName("category_id")
    @DatabaseField(columnName = TableColumns.CATEGORY_ID)
    private Long categoryId;

    @SerializedName("region_id")
    @DatabaseField(columnName = TableColumns.REGION_ID)
    private Long regionId;

    @SerializedName("name_pl")
    @DatabaseField(columnName = TableColumns.NAME_PL)
    private String namePl;

    @SerializedName("name_en")
    @DatabaseField(columnName = TableColumns.NAME_EN)
    private String nameEn;

    @DatabaseField(columnName = TableColumns.WWW)
    private String www;

    @DatabaseField(columnName = TableColumns.WWW2)
    private String www2;

    @DatabaseField(columnName = TableColumns.CITY)
    private String city;

    @DatabaseField(columnName = TableColumns.POSTCODE)
    private String postcode;

    @DatabaseField(columnName = TableColumns.STREET)
    private String street;

    @DatabaseField(columnName = TableColumns.LAT)
    private Double lat;

    @DatabaseField(columnName = TableColumns.LON)
    private Double lon;

    @SerializedName("desc_en")
    @DatabaseField(columnName = TableColumns.DESCRIPTION_EN)
    private String descriptionEn;

    @SerializedName("desc_pl")
    @DatabaseField(columnName = TableColumns.DESCRIPTION_PL)
    private String descriptionPl;

    @DatabaseField(columnName = TableColumns.PHOTO1)
    private String photo1;

    @DatabaseField(columnName = TableColumns.PHOTO2)
    private String photo2;

    @DatabaseField(columnName = TableColumns.PHOTO3)
    private String photo3;

    @DatabaseField(columnName = TableColumns.PHOTO4)
    private String photo4;

    /**
     * Read from the JSON key "phone" but stored in column phone1, so the JSON name and the column
     * name differ.
     */
    @SerializedName("phone")
    @DatabaseField(columnName = TableColumns.PHONE1)
    private String phone1;

    @DatabaseField(columnName = TableColumns.PHONE2)
    private String phone2;

    /**
     * Read from the JSON key "mail" but stored in column mail1.
     */
    @SerializedName("mail")
    @DatabaseField(columnName = TableColumns.MAIL1)
    private String mail1;

    @DatabaseField(columnName = TableColumns.MAIL2)
    private String mail2;

    @DatabaseField(columnName = TableColumns.THUMB)
    private String thumb;

    @SerializedName("oh_monday")
    @DatabaseField(columnName = TableColumns.OH1)
    private String ohMonday;

    @SerializedName("oh_tuesday")
    @DatabaseField(columnName = TableColumns.OH2)
    private String ohTuesday;

    @SerializedName("oh_wednesday")
    @DatabaseField(columnName = TableColumns.OH3)
    private String ohWednesday;

    @SerializedName("oh_thursday")
    @DatabaseField(columnName = TableColumns.OH4)
    private String ohThursday;

    @SerializedName("oh_friday")
    @DatabaseField(columnName = TableColumns.OH5)
    private String ohFriday;

    @SerializedName("oh_saturday")
    @DatabaseField(columnName = TableColumns.OH6)
    private String ohSaturday;

    @SerializedName("oh_sunday")
    @DatabaseField(columnName = TableColumns.OH7)
    private String ohSunday;

    /**
     * Stored as an int flag; isFeatured treats only the exact value 1 as true.
     */
    @DatabaseField(columnName = TableColumns.FEATURED)
    private int featured;

    /**
     * Drives every PackageResolver call in this class; it stays 0 (PACKAGE_BASIC) when never set.
     */
    @DatabaseField(columnName = TableColumns.PACKAGE)
    @SerializedName("package")
    private int companyPackage;

    private Float distance = -1f;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getNamePl() {
        return namePl;
    }

    public void setNamePl(String namePl) {
        this.namePl = namePl;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * Hidden (null) below PACKAGE_BRONZE, while getWww2 needs PACKAGE_GOLD.
     */
    public String getWww() {
        return PackageResolver.getWww(companyPackage, www);
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getWww2() {
        return PackageResolver.getWww2(companyPackage, www2);
    }

    public void setWww2(String www2) {
        this.www2 = www2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        // Uppercased on every read using the default locale, so "sw1a 1aa" is returned as "SW1A
        // 1AA"; the stored value keeps its original case.
        return postcode == null ? null : postcode.toUpperCase(Locale.getDefault());
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Double getLat() {
        // The null check must come first because PackageResolver.getLat takes a primitive double,
        // and unboxing a null Double would throw NullPointerException. The same applies to getLon.
        return lat == null ? null : PackageResolver.getLat(companyPackage, lat);
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon == null ? null : PackageResolver.getLon(companyPackage, lon);
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getDescriptionEn() {
        return PackageResolver.getDesc(companyPackage, descriptionEn);
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionPl() {
        return PackageResolver.getDesc(companyPackage, descriptionPl);
    }

    public void setDescriptionPl(String descriptionPl) {
        this.descriptionPl = descriptionPl;
    }

    public String getPhoto1() {
        return PackageResolver.getPhoto1(companyPackage, photo1);
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return PackageResolver.getPhoto2(companyPackage, photo2);
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return PackageResolver.getPhoto3(companyPackage, photo3);
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto4() {
        return PackageResolver.getPhoto4(companyPackage, photo4);
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }

    /**
     * Gated at PACKAGE_BASIC, so only a negative package hides it; phone2 needs PACKAGE_BRONZE.
     */
    public String getPhone1() {
        return PackageResolver.getPhone(companyPackage, phone1);
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return PackageResolver.getPhone2(companyPackage, phone2);
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getMail1() {
        return PackageResolver.getMail(companyPackage, mail1);
    }

    public void setMail1(String mail1) {
        this.mail1 = mail1;
    }

    public String getMail2() {
        // Uses the same BRONZE gate as mail1, unlike phones and photos, where the second entry has
        // its own method.
        return PackageResolver.getMail(companyPackage, mail2);
    }

    public void setMail2(String mail2) {
        this.mail2 = mail2;
    }

    public ArrayList<String> getPhotos() {
        // Collects photos in order 1 to 4 and skips any that the empty check rejects, tier-hidden
        // ones included. With all four stored, a BRONZE company yields [photo1], SILVER yields
        // [photo1, photo2] and GOLD yields all four, so indexes in the list do not map to photo
        // numbers.
        ArrayList<String> urls = new ArrayList<>();
        if (!StringUtils.isEmptyOrNull(getPhoto1()))
            urls.add(getPhoto1());
        if (!StringUtils.isEmptyOrNull(getPhoto2()))
            urls.add(getPhoto2());
        if (!StringUtils.isEmptyOrNull(getPhoto3()))
            urls.add(getPhoto3());
        if (!StringUtils.isEmptyOrNull(getPhoto4()))
            urls.add(getPhoto4());
        return urls;
    }

    public String getAddressForList() {
        // The postcode and the street each need more than one character. For example, postcode
        // "ab1 2cd" and street "High St" give "AB1 2CD, High St", while postcode "X" is dropped
        // and only "High St" remains.
        String address = "";
        if (!StringUtils.isEmptyOrNull(getPostcode()) && getPostcode().length() > 1)
            address += getPostcode();
        if (!StringUtils.isEmptyOrNull(getStreet())&& getStreet().length() > 1) {
            if (address.length() > 0)
                address += ", ";
            address += getStreet();
        }
        // City is a fallback used only when neither postcode nor street was added, so it never
        // appears beside them.
        if (address.length() == 0 && !StringUtils.isEmptyOrNull(getCity()) && getCity().length() > 1)
            address = getCity();
        return address;
    }

    public LatLng getLatLng() {
        // Reads the raw lat/lon fields rather than getLat/getLon, so no tier check applies here.
        // It returns null when either coordinate is missing.
        return lat != null && lon != null ? new LatLng(lat, lon) : null;
    }

    public String getThumb() {
        return PackageResolver.getThumb(companyPackage, thumb);
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOhMonday() {
        // Monday is gated at PACKAGE_SILVER through getOh. The Tuesday-to-Sunday getters below
        // return their stored values with no tier check.
        return PackageResolver.getOh(companyPackage, ohMonday);
    }

    public void setOhMonday(String ohMonday) {
        this.ohMonday = ohMonday;
    }

    public String getOhTuesday() {
        return ohTuesday;
    }

    public void setOhTuesday(String ohTuesday) {
        this.ohTuesday = ohTuesday;
    }

    public String getOhWednesday() {
        return ohWednesday;
    }

    public void setOhWednesday(String ohWednesday) {
        this.ohWednesday = ohWednesday;
    }

    public String getOhThursday() {
        return ohThursday;
    }

    public void setOhThursday(String ohThursday) {
        this.ohThursday = ohThursday;
    }

    public String getOhFriday() {
        return ohFriday;
    }

    public void setOhFriday(String ohFriday) {
        this.ohFriday = ohFriday;
    }

    public String getOhSaturday() {
        return ohSaturday;
    }

    public void setOhSaturday(String ohSaturday) {
        this.ohSaturday = ohSaturday;
    }

    public String getOhSunday() {
        return ohSunday;
    }

    public void setOhSunday(String ohSunday) {
        this.ohSunday = ohSunday;
    }

    public Float getDistance() {
        // Returns -1 until a caller sets a computed distance; the value is not recalculated from
        // the coordinates.
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public boolean isFeatured() {
        // Any value other than 1, including 2 or -1, reads as not featured.
        return featured == 1;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public int getCompanyPackage() {
        return companyPackage;
    }

    public void setCompanyPackage(int companyPackage) {
        // Changing the package immediately changes what every gated getter returns, with no change
        // to stored fields.
        this.companyPackage = companyPackage;
    }

}
