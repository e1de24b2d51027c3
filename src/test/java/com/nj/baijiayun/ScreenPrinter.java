/*
 * Reads the activity class name from the `activity` system property and space-separated pairs from
 * `extras`, and turns each pair into a typed Intent extra. The speed-test server is started before
 * the launch, so it is already running while the activity goes through setup. After the main
 * looper is drained, the title is printed, then the decor view of the window and of each dialog
 * still showing is walked by the same recursive print.
 */
package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's `./run ACTIVITY [key=value ...]` starts the named activity under
 * Robolectric through this class, with those extras (whole numbers as int, true/false as boolean), and prints the views its screen
 * and its open dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPrinter {

    @Test
    public void show() throws Exception {
        // A missing `activity` property fails in Class.forName, and a class that is not an
        // Activity fails in asSubclass with ClassCastException.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Intent intent = new Intent();
        // The default "" yields one empty token, and doubled spaces yield empty tokens too; the
        // contains check skips these and any token without '='.
        for (String extra : System.getProperty("extras", "").split(" ")) {
            if (!extra.contains("=")) continue;
            // Only the first '=' splits, so "q=a=b" gives key q and value "a=b".
            String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
            // Only exact lowercase true/false become booleans; "-7" becomes int -7, but a digit
            // run past int range such as 3000000000 still matches the pattern and makes parseInt
            // throw.
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.matches("true|false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        new speedtest.SpeedTestServer().start(); // the device check's speed-test server, on loopback
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getName() + " title=\"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
        // The shown-dialog list can also hold dialogs already dismissed, hence the isShowing
        // filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    /**
     * Depth-first, parent before children, two more spaces per level; a view that is not VISIBLE
     * is skipped along with its whole subtree. A line looks like `  TextView #title "Hi"`.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry, such as generated ones, throw NotFoundException, and the
            // #name part is then left out.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
