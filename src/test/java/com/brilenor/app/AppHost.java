/*
 * Runs under Robolectric with native graphics, so drawing the window gives a real bitmap. start
 * finds the launcher activity through the package manager and builds it through setup. When login
 * properties are given and that activity is LoginActivity, start fills the form, clicks login and
 * waits until another activity starts or an Alerter banner appears. A started activity is then
 * built and given five seconds before capture. show and printTexts walk the decor view
 * depth-first, printing visible texts and writing the PNG.
 */
package com.brilenor.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenor.app.activity.LoginActivity;
import com.tapadoo.alerter.Alerter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: `mvn -q test -Dtest=AppHost`. Launches the manifest's launcher activity,
 * prints the texts on the screen and saves target/screen.png. With -Dsite=, -Dname= and -Dpassword= it starts
 * the stand-in server, logs in through the login screen and shows the screen that login reaches.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.brilenor.app");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first match is taken; with no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        if (System.getProperty("site") != null && activity instanceof LoginActivity) {
            LoginActivity login = (LoginActivity) activity;
            Host.server();
            login.m_EditTextSessionId.setText(System.getProperty("site"));
            login.m_EditTextUserName.setText(System.getProperty("name"));
            login.m_EditTextPassword.setText(System.getProperty("password"));
            login.m_ButtonLogin.performClick();
            // Whichever comes first ends the wait. In the Alerter case no intent is queued, and
            // the login screen itself is captured.
            Host.waitFor("the screen after login", () -> shadowOf(login).peekNextStartedActivity() != null || Alerter.isShowing());
            // Takes the intent that was only peeked at above; null means the wait ended on the
            // Alerter.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // A fixed five-second wait through waitFor, which gives the new screen time for
                // its first polls before capture.
                long end = System.currentTimeMillis() + 5000;
                Host.waitFor("the first polls", () -> System.currentTimeMillis() > end);
            }
        }
        show(activity);
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so empty inputs such as the login fields
            // still show up in the output.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
