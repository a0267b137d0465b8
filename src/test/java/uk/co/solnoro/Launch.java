/*
 * Runs the app the way Android launches it and prints what each screen shows, as one Robolectric
 * test with no assertions. It resolves the MAIN/LAUNCHER activity through the package manager and
 * starts it. For up to 20 steps it then runs the next queued service intent or starts the next
 * queued activity, idles the main looper and prints the current activity's visible text. The loop
 * stops early once neither a service nor an activity with a component is queued.
 */
package uk.co.solnoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the activity the manifest marks MAIN/LAUNCHER, then each
 * service and activity that the app asks Android to start, printing what each screen shows. It
 * expects the stub backend on the port the build names; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken; if no activity matches, get(0) throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity current = start(Class.forName(launcher.activityInfo.name), main);
        for (int step = 0; step < 20; step++) {
            Intent service = shadowOf(app).getNextStartedService();
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (service != null) {
                System.out.println("== service " + service.getComponent().getShortClassName());
                // The intent service runs on the test thread, created and then handed the intent
                // directly.
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(IntentService.class), service).create().handleIntent();
            } else if (activity != null && activity.getComponent() != null) {
                current = start(Class.forName(activity.getComponent().getClassName()), activity);
            } else {
                break;
            }
            // Idling lets posted work finish before the screen is printed.
            shadowOf(Looper.getMainLooper()).idle();
            print(current);
        }
    }

    private static Activity start(Class<?> type, Intent intent) {
        System.out.println("== activity " + type.getSimpleName());
        Activity activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("-- " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and their children are skipped. Only non-empty TextViews print, with their
        // class name, and ViewGroups are walked depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
