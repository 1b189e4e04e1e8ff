/*
 * Drives the app through its first screens against the backend replacement and records each one as
 * text and as a picture. The single test starts the backend through AppBackend, builds the splash
 * activity, gives consent, and then builds each next activity from the intent the previous one
 * started, waiting through AppBackend.idleUntil for every answer. show() idles the main looper,
 * prints the visible view tree through print(), and draws the activity plus every dialog still
 * showing into one PNG. The screenshot files are numbered in the order they are taken through the
 * shot counter.
 */
package com.belnoto.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoto.family.ui.LoginActivity;
import com.belnoto.family.ui.MainActivity;
import com.belnoto.family.ui.SplashActivity;
import com.belnoto.family.ui.dialog.NoticeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -q test -Dtest=RunApp; not part of the test run): starts the backend
 * replacement, launches the launcher activity and walks the first screens as a parent would (up to
 * the home tab's feed and drawer), printing each screen's views and writing target/screenshots/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * Counts the screenshots written so far; show() pre-increments it, so file numbers start at 1
     * and follow the order of the walk.
     */
    private int shot;

    @Test
    public void run() throws IOException {
        System.out.println("backend replacement at " + AppBackend.start().url());
        // setup() takes the activity through create, start, resume and visible, so the consent
        // dialog is already up when it returns.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash-consent", splash);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();

        // Robolectric records started activities instead of launching them;
        // getNextStartedActivity() returns null until the splash has started one, and idleUntil
        // treats null as not there yet.
        Intent next = AppBackend.idleUntil(() -> shadowOf(splash).getNextStartedActivity());
        // Building the login screen from the recorded intent keeps any extras the splash put on
        // it.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(AppBackend.MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppBackend.PASSWORD);
        show("login", login);
        // The login request goes to the backend replacement, so the next screen's intent only
        // appears once that answer is handled.
        login.findViewById(R.id.bt_login).performClick();

        next = AppBackend.idleUntil(() -> shadowOf(login).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The cast sits inside the supplier because findFragmentByTag returns null until the
        // fragment is added, which keeps idleUntil polling.
        DialogFragment notices = AppBackend.idleUntil(() ->
                (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("notice"));
        // Dialogs shown earlier in the run stay in this list, so the count includes the consent
        // dialog.
        AppBackend.idleUntil(() -> ShadowDialog.getShownDialogs().size() > 1);
        show("main-class-notices", main);
        notices.requireView().findViewById(R.id.textView).performClick();
        // getDialog() becomes null once the fragment's dialog has been dismissed.
        AppBackend.idleUntil(() -> notices.getDialog() == null);
        show("main-system-notice", main);
        // get() throws NoSuchElementException if no NoticeDialog was ever shown.
        Dialog system = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).findFirst().get();
        system.findViewById(R.id.bt_known).performClick();
        RecyclerView feed = main.findViewById(R.id.recordList);
        // A feed with more than one item shows that the home answer has arrived, not only an empty
        // adapter.
        AppBackend.idleUntil(() -> !system.isShowing() && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        show("home-feed", main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        for (int i = 0; i < 20; i++) { // the drawer slides open as frames are drawn
            // Twenty steps of 50 ms advance the looper clock by one second in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A 1x1 bitmap is enough, because only the draw pass matters here and not the pixels.
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        show("home-drawer", main);
    }

    /** Prints the screen's views (the activity, then each dialog on top) and writes a screenshot. */
    private void show(String name, Activity activity) throws IOException {
        // Idling first lets pending posts such as layouts and handled answers land before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at w360dp-h640dp-xhdpi that is 720x1280
        // px, and a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("\n== " + name + ": " + activity.getClass().getSimpleName());
        print(root, "  ");
        root.draw(canvas);
        // Dismissed dialogs stay in this list, which is why those no longer showing are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            View decor = dialog.getWindow().getDecorView();
            System.out.println("  -- dialog " + dialog.getClass().getSimpleName());
            print(decor, "    ");
            canvas.save();
            // Centres the dialog over the activity: a 600x400 px dialog on 720x1280 px is drawn at
            // (60, 440). save() and restore() reset the offset before the next dialog.
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory.
        File file = new File("target/screenshots/RunApp-" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /**
     * Walks the tree depth first. A view that is GONE or INVISIBLE is skipped together with all
     * its children.
     */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids that are not resource ids make getResourceEntryName throw, and such views then
            // print without an id.
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            id = "";
        }
        // TextView subclasses such as EditText and Button print their text too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
