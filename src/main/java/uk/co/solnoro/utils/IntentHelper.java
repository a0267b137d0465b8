package uk.co.solnoro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a web address, a phone number or a mail address to the app that handles it.
 */
public class IntentHelper {

    public static void openWebsite(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.normalizeUrl(url))));
    }

    /**
     * Opens the dialer with the number filled in; the user starts the call.
     */
    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtils.removeWhiteSpaces(phone))));
    }

    public static void sendMail(Context context, String mail) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail)));
    }
}
