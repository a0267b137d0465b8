// Small replacement for the EasyRatingDialog library (not served here): it counts the app's
// starts and, from the third one on, asks once for a rating in the store.
package com.github.fernandodev.easyratingdialog.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class EasyRatingDialog {

    private static final String PREFS_NAME = "easy_rating_dialog";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_ASKED = "asked";
    private static final int STARTS_BEFORE_ASKING = 3;

    private final Context context;
    private final SharedPreferences prefs;

    public EasyRatingDialog(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void onStart() {
        prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public void showIfNeeded() {
        if (prefs.getBoolean(KEY_ASKED, false) || prefs.getInt(KEY_STARTS, 0) < STARTS_BEFORE_ASKING) {
            return;
        }
        prefs.edit().putBoolean(KEY_ASKED, true).apply();
        new AlertDialog.Builder(context)
                .setTitle("Oceń aplikację")
                .setMessage("Podoba Ci się aplikacja? Oceń ją w sklepie.")
                .setPositiveButton("Oceń", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Nie, dziękuję", null)
                .show();
    }
}
