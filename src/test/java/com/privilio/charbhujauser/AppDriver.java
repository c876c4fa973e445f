/*
 * Each test starts a ContentServer through startBackend, opens screens with open or follow, and
 * pumps the main looper with waitFor, settle or awaitStart so that Volley's replies, which come
 * back on background threads, get delivered. Each round advances the looper clock 50 ms while the
 * real thread sleeps 10 ms, so both delayed posts and network threads make progress. Started
 * activities are taken from the application's shadow one at a time. texts, row and refresh read or
 * act on the screens as a user would.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.ContentServer;

/**
 * Drives the app under Robolectric as Android would: starts the backend stand-in behind the
 * app's proxy settings, runs the main looper while replies arrive, and opens each activity that
 * the app starts.
 */
public class AppDriver {

    public static ContentServer startBackend(Path dataFile) throws IOException {
        ContentServer server = new ContentServer(dataFile);
        // Routing the app's HTTP through the local server as a proxy lets the app keep its own
        // request urls, whatever their host. Calling this again points the app at the newer
        // server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static ContentServer startBackend(String json) throws IOException {
        // The JSON goes through a temporary file so that both overloads feed the server the same
        // way.
        Path file = Files.createTempFile("content", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return startBackend(file);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes ConnectivityManager report no active network; the server itself keeps running.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, letting the clock move, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15 second real-time limit; fail throws AssertionError, which ends the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives Volley's network and delivery threads time to post replies for
            // the next idle to run.
            Thread.sleep(10);
        }
        // One last idle runs anything already due, so callbacks queued alongside the one that made
        // the condition true also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies already asked for arrive. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        // The condition turns true only after 500 ms of real time. At 10 ms of sleep per round
        // that is at most 50 rounds, which moves the looper clock by up to 2.5 s.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static Intent nextStarted() {
        // Each call removes the intent it returns, so each started activity is seen once; the
        // result is null when none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its class explicitly; an implicit one has no component and
            // would throw here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create and resume and makes the activity visible; the
            // idle then runs work that its onCreate posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Follows each activity the app starts from this one until it rests on one. */
    public static Activity follow(Activity activity) throws Exception {
        Intent next;
        // The splash always leads on, once its advertise request, if any, is answered.
        while ((next = awaitStart(activity instanceof SplashActivity ? 15000 : 0)) != null
                && next.getComponent() != null) {
            activity = open(next);
        }
        return activity;
    }

    /**
     * The next activity started, or null once five seconds of the clock, and at least the given
     * real time for replies on their way, have passed without one.
     */
    private static Intent awaitStart(long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        // At least 100 rounds run, each moving the looper clock 50 ms, which gives the five
        // seconds. With realMillis at 15000 the loop keeps going until 15 s of real time have
        // passed, even after those rounds.
        for (int i = 0; i < 100 || System.currentTimeMillis() < end; i++) {
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return null;
    }

    /** The screen's title and the texts that it shows, list rows included. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped along with all its children, so texts lists only what a
        // user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            // Only the toolbar's title is taken and its children are not visited, so the title is
            // not listed twice.
            texts.add(String.valueOf(((Toolbar) view).getTitle()));
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Rows are built fresh from the adapter rather than read from the laid-out children,
            // so rows scrolled out of view are included. A ListView's adapter count also includes
            // its footers, and they are collected the same way.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Pulls the screen's list down, as a swipe does. */
    public static void refresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field with no getter. Calling it
        // directly runs the screen's refresh code without a gesture, and this breaks if the
        // library renames mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * A section of count items: item i has id i, title "section i", likes i, today's date and
     * images named after it.
     */
    public static JsonArray items(String section, int count) {
        JsonArray items = new JsonArray();
        // Ids and numbers start at 1, not 0: items("news", 2) gives ids 1 and 2 with titles news 1
        // and news 2. likes is a string, and the date is today's in dd/MM/yyyy.
        for (int i = 1; i <= count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i);
            item.addProperty("title", section + " " + i);
            item.addProperty("description", "about " + section + " " + i);
            for (String size : new String[]{"image", "med", "large"}) {
                item.addProperty(size, "http://content.example/" + section + i + size + ".png");
            }
            item.addProperty("likes", String.valueOf(i));
            item.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            items.add(item);
        }
        return items;
    }

    public static String data(String section, JsonArray items) {
        JsonObject data = new JsonObject();
        // The items go under the section's name as the only key, for example {"business": [...]},
        // which is the shape the server is given.
        data.add(section, items);
        return data.toString();
    }

    /** The row views of a list, as its adapter binds them. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter bind a new view, so the row is built even when it
        // is off screen. The tests also bind rows this way to reach the end of a page.
        return list.getAdapter().getView(position, null, list);
    }
}
