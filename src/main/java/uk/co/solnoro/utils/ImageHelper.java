package uk.co.solnoro.utils;

import android.content.Context;

public class ImageHelper {
    /**
     * Path is appended as is; the base already ends with a slash. The system property
     * solnoro.image.url points it at another host.
     */
    public static String getApiUrl(Context ctx, String path) {
        String baseURL = System.getProperty("solnoro.image.url", "http://backend-host.example/solnoro/app/backend/web/");
        return baseURL + path;
    }
}
