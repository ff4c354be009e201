/*
 * Prints the screens the launcher reaches and the visible view tree of the home screen, written as
 * a JUnit method that is run by name. It resolves the launch intent, builds that activity,
 * advances the main looper 30 seconds so the splash's delayed start fires, builds the activity it
 * started, then walks the content view depth-first.
 */
package com.ixdetix.app.manager.vs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app in its host (not a test; run by name): mvn -B -q test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity splash = start(launcher);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        System.out.println(splash.getClass().getSimpleName() + " -> " + home.getClass().getSimpleName());
        print(home.findViewById(android.R.id.content), "");
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so any launcher target works;
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id (negative or zero) print no name; otherwise the resource entry name
        // follows the class, and text views add their quoted text.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
