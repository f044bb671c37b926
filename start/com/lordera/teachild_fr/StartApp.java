package com.lordera.teachild_fr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, where Robolectric hosts it: launches the launcher activity as Android
 * does, with the YouTube stand-in running, and prints the category grid. Run by the start
 * profile (mvn -B -q test -Pstart), never by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.youTubeStandIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        TestSupport.idleUntil(() -> grid.getChildCount() > 0);

        ListAdapter categories = grid.getAdapter();
        System.out.println(activity.getTitle() + ": " + categories.getCount() + " categories");
        for (int i = 0; i < categories.getCount(); i++) {
            View cell = categories.getView(i, null, grid);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.textView2)).getText()
                    + " (" + ((TextView) cell.findViewById(R.id.fssf)).getText() + " videos)");
        }
    }
}
