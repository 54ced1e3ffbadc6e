package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.PanelServer;

/**
 * Runs each test against the in-process stand-in server on stubs/panel.json, whose "today"
 * requests are moved to the real today.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * This is read once per test run; a run that crosses midnight keeps the earlier day.
     */
    static final String TODAY = LocalDate.now().toString();

    PanelServer server;

    @Before
    public void startServer() throws Exception {
        // Before every test, a server starts from the unmodified data file.
        server = PanelServer.start(data());
    }

    static String data() throws Exception {
        // The file's fixed day becomes today, so requests dated that day fall into the dashboard's
        // today counts.
        return new String(Files.readAllBytes(Paths.get("stubs/panel.json")), StandardCharsets.UTF_8).replace("2026-08-01", TODAY);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void signIn(String adminId) {
        // Writes the session directly, skipping the sign-in screen. Admin "7" is the data file's
        // admin.
        new SessionManager(app()).createLoginSession(adminId, "Asha Verma", "9000000007");
    }

    /** The launcher activity, found through the manifest as Android finds it. */
    static ActivityController<? extends Activity> launcher() throws Exception {
        // setPackage limits the lookup to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo resolveInfo = app().getPackageManager().resolveActivity(main, 0);
        return Robolectric.buildActivity(Class.forName(resolveInfo.activityInfo.name).asSubclass(Activity.class), main);
    }

    /**
     * Delivers the main looper's work, Volley's replies among it, until done holds; the looper's
     * clock runs on too, so that a snackbar makes room for the next.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails after 15 seconds of wall time, whatever the looper's clock says.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the looper's clock 100 ms, so snackbar durations run out without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short sleep gives Volley's network threads time to post their replies.
            Thread.sleep(10);
        }
    }

    /** The row at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView binds only rows it lays out, so the holder stays null until the scroll
        // takes effect.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reloads a shown list with the server gone and taps the first row on its way out: the tap
     * opens nothing and no row stays.
     */
    static void reloadFailsWhileARowIsTapped(BaseActivity activity, RecyclerView list, Runnable reload, int... tapped) throws InterruptedException {
        // The row is fetched while the server is still up. After the reload clears the list, the
        // tap lands on a row that is going.
        View going = row(list, 0);
        PanelServer.stop();
        reload.run();
        for (int id : tapped) {
            going.findViewById(id).performClick();
        }
        waitFor(() -> texts(activity).contains(activity.getString(R.string.no_connection_error)));
        // The tap on the going row must open no dialog.
        assertNull(activity.alertDialog);
        assertEquals(0, list.getChildCount());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every text that the activity's window shows, snackbars and the hints of empty fields included. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field contributes its hint instead of its text.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
