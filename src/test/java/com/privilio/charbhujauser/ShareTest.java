/*
 * Checks the send intents built by the share buttons on darshan, wishes and suvichar rows and on
 * the full-screen image. shareRow seeds three items for a section, opens its screen, lays out the
 * chosen row, taps its share button and returns the ACTION_SEND intent. The row tests then check
 * that intent's text and type. The full-screen test drives FullScreenActivity directly from an
 * intent.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ContentServer;

/**
 * Sharing from Darshan, Wishes and Suvichar rows, and from the full-screen image (jobs 3, 10, 15).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent shareRow(Class<? extends Activity> screen, String section, int position) throws Exception {
        // Each test starts its own backend here, so tearDown has one to stop.
        server = AppDriver.startBackend(AppDriver.data(section, AppDriver.items(section, 3)));
        final ListView list = (ListView) AppDriver.open(screen).findViewById(R.id.lvNews);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        View row = AppDriver.row(list, position);
        // A row taken from the adapter has no size until it is laid out, so 320 by 300 gives it
        // bounds before the share tap.
        row.layout(0, 0, 320, 300);
        row.findViewById(R.id.imgShare).performClick();
        Intent share = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void darshanSharesItsImageAndTitle() throws Exception {
        Intent share = shareRow(TodaysDarshan.class, "darshan", 0);
        // Row 0 is item 1, so the text is its title, sent along with an image stream.
        assertEquals("darshan 1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharingTheSecondWishSendsThatWishsTitleAndImage() throws Exception {
        Intent share = shareRow(WishesActivity.class, "wishes", 1);
        assertEquals("wishes 2", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void suvicharSharesItsQuoteAsText() throws Exception {
        // Row 2 is item 3. A suvichar is shared as plain text, and no stream is checked.
        Intent share = shareRow(SuvicharActivity.class, "suvichar", 2);
        assertEquals("suvichar 3", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/*", share.getType());
    }

    @Test
    public void theFullScreenImageSharesUnlessToldNot() throws Exception {
        // The screen reads its image from the url extra. The one-item backend gives tearDown a
        // server to stop.
        server = AppDriver.startBackend(AppDriver.data("darshan", AppDriver.items("darshan", 1)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class);
        intent.putExtra("url", "http://content.example/darshan1large.png");
        Activity full = AppDriver.open(intent);
        full.findViewById(R.id.imgFullScreen).layout(0, 0, 320, 480);
        full.findViewById(R.id.btnShare).performClick();
        Intent share = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // Reopening the same intent with isShare set to false hides the share button.
        intent.putExtra("isShare", false);
        assertEquals(View.GONE, AppDriver.open(intent).findViewById(R.id.btnShare).getVisibility());
    }
}
