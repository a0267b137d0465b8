package uk.co.solnoro.sync;

/**
 * Server url configuration class.
 */
public class ApiConfiguration {
    // Hosting url; the system property solnoro.api.url points the app at another backend
    public static final String API_URL = System.getProperty("solnoro.api.url", "https://city.example/index.php?r=");
    // Concrete api addresses
    public static final String ADVERTISE_API_URL = API_URL + "advertiseapi";
    /**
     * Each address appends its route name to the r query parameter of API_URL.
     */
    public static final String CATEGORY_API_URL = API_URL + "categoryapi";
    public static final String COMPANY_API_URL = API_URL + "companyapi";
    public static final String REGION_API_URL = API_URL + "regionapi";
    public static final String CATEGORY_ADVERTISE_API_URL = API_URL + "categoryadvertiseapi";
    public static final String BANNER_API_URL = API_URL + "bannerapi";
}
