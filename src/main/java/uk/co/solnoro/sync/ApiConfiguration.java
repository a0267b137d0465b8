package uk.co.solnoro.sync;

/**
 * Server url configuration class.
 */
public class ApiConfiguration {
    // Hosting url
    public static final String API_URL = "https://city.example/index.php?r=";
    // Concrete api addresses
    public static final String ADVERTISE_API_URL = API_URL + "advertiseapi";
    /**
     * Each address appends its route name to the r query parameter of API_URL.
     */
    public static final String CATEGORY_API_URL = API_URL + "categoryapi";
    public static final String COMPANY_API_URL = API_URL + "companyapi";
}
