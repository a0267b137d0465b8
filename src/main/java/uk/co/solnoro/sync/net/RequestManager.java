/*
 * Wraps each backend endpoint from ApiConfiguration in a public method that delegates to the
 * private get. get opens the connection, applies the timeout, checks the status and returns a
 * Reader over the body decoded as UTF-8. The caller reads the Reader and closes it.
 */
package uk.co.solnoro.sync.net;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.solnoro.sync.ApiConfiguration;

/**
 * Downloads the backend's JSON lists. Each call opens one HTTP GET and hands its body on as a
 * Reader; any status but 200 is an IOException.
 */
public class RequestManager {

    /**
     * In milliseconds, so 15 seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    public Reader syncRegions() throws IOException {
        return get(ApiConfiguration.REGION_API_URL);
    }

    public Reader syncCategories() throws IOException {
        return get(ApiConfiguration.CATEGORY_API_URL);
    }

    public Reader syncAds() throws IOException {
        return get(ApiConfiguration.ADVERTISE_API_URL);
    }

    public Reader syncCompanies() throws IOException {
        return get(ApiConfiguration.COMPANY_API_URL);
    }

    public Reader syncCategoryAds() throws IOException {
        return get(ApiConfiguration.CATEGORY_ADVERTISE_API_URL);
    }

    public Reader getBanners() throws IOException {
        return get(ApiConfiguration.BANNER_API_URL);
    }

    private Reader get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // getResponseCode sends the request, so the timeouts must be set before this line to take
        // effect.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        // The body is decoded as UTF-8 whatever charset the response header names.
        return new InputStreamReader(connection.getInputStream(), "UTF-8");
    }
}
