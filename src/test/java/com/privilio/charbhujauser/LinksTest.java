/*
 * Runs the same checks on the temples and feeds screens. Rows built from a served list open their
 * feed_url in a view intent. A second open, with the server stopped and the app offline, still
 * shows the rows from the earlier load. Destroying a screen while it is still loading dismisses
 * its loading dialog.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collection;

import backend.ContentServer;

/**
 * Jobs 11 and 12: temples and feeds list links from the server, and offline the list cached by
 * the last load.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LinksTest {

    /**
     * The second parameter, the section key, names each run, so reports read temples and feeds.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{{TempleActivity.class, "temples"}, {FeedActivity.class, "feeds"}});
    }

    private final Class<? extends Activity> screen;
    private final String section;
    private ContentServer server;

    /**
     * Each run gets one screen class and the section key that its backend data and row titles are
     * built from.
     */
    public LinksTest(Class<? extends Activity> screen, String section) {
        this.screen = screen;
        this.section = section;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsOpenTheirLinkAndOfflineTheLastLoadedListShows() throws Exception {
        // Two links get ids 1 and 2, and each title wraps the number in double quotes, such as
        // temples "1". The rows must show the text as served, quotes included.
        JsonArray links = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject link = new JsonObject();
            link.addProperty("id", i);
            link.addProperty("title", section + " \"" + i + "\"");
            link.addProperty("feed_url", "http://links.example/" + section + i);
            links.add(link);
        }
        server = AppDriver.startBackend(AppDriver.data(section, links));
        final ListView list = (ListView) AppDriver.open(screen).findViewById(R.id.lvNews);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(section + " \"1\"", section + " \"2\""), AppDriver.texts(list));
        // Row 1 is the second link, so the view intent must carry the feed_url that ends in the
        // section key plus 2.
        AppDriver.row(list, 1).performClick();
        Intent link = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://links.example/" + section + "2", link.getDataString());

        // The server is stopped and the app set offline before the screen reopens, so the rows
        // that follow can only come from what the first load kept.
        server.stop();
        AppDriver.offline();
        ListView offline = (ListView) AppDriver.open(screen).findViewById(R.id.lvNews);
        assertEquals(Arrays.asList(section + " \"1\"", section + " \"2\""), AppDriver.texts(offline));
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialog() throws Exception {
        // The data is empty, because this test needs a started backend only so that tearDown has
        // one to stop.
        server = AppDriver.startBackend(AppDriver.data(section, new JsonArray()));
        try (ServerSocket silent = new ServerSocket(0)) {
            // A server that never answers keeps the list loading.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Running the lifecycle down to destroy while the load still hangs must dismiss the
            // dialog that the screen showed.
            controller.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }
}
