/*
 * Each test builds businesses on a fresh local server through directory and opens the directory
 * screen. It then reads rows, taps them and opens what they start through AppDriver. Pages load as
 * rows are bound, so the tests bind the first ten rows to make the screen ask for the rest.
 * tearDown stops whichever server the test last started.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.ContentServer;

/**
 * Job 13: the business directory, a business's detail, and adding one's own business.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Odd businesses get an image url and even ones an empty image; none has an email and every
     * website is empty, which the detail checks rely on. Shop 3's mobile is 98765 followed by 3,
     * that is 987653.
     */
    private ListView directory(int count) throws Exception {
        JsonArray businesses = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject business = new JsonObject();
            business.addProperty("id", i);
            business.addProperty("name", "Shop " + i);
            business.addProperty("profession", "Florist");
            business.addProperty("area", "Market");
            business.addProperty("city", "Garbada");
            business.addProperty("state", "Gujarat");
            business.addProperty("mobile", "98765" + i);
            business.addProperty("website", "");
            business.addProperty("image", i % 2 == 0 ? "" : "http://content.example/shop" + i + ".png");
            businesses.add(business);
        }
        server = AppDriver.startBackend(AppDriver.data("business", businesses));
        final ListView list = (ListView) AppDriver.open(BusinessDirectoryActivity.class).findViewById(R.id.lvBusinessDirectories);
        // Waits until at least one real row is present, since a footer alone also counts in the
        // adapter.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return list;
    }

    @Test
    public void theDirectoryPagesAndARowOpensItsDetailWithEmptyRowsHidden() throws Exception {
        final ListView list = directory(12);
        // A row shows only the name and the profession, in that order.
        assertEquals(Arrays.asList("Shop 1", "Florist"), AppDriver.texts(AppDriver.row(list, 0)));
        final Object firstLoad = list.getAdapter();
        AppDriver.refresh((Activity) list.getContext());
        // A refresh installs a new adapter, so the wait compares the adapters by identity rather
        // than by count.
        AppDriver.waitFor(() -> list.getAdapter() != firstLoad);
        // Binding the first ten rows reaches the end of the first page, which makes the screen
        // fetch the rest.
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        AppDriver.row(list, 11);
        // Once all 12 are loaded, no footer remains.
        assertEquals(0, list.getFooterViewsCount());

        // Position 2 is the third business, Shop 3; its address line joins area, city and state
        // with commas.
        AppDriver.row(list, 2).performClick();
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Shop 3", "Florist", "Market, Garbada, Gujarat", "987653")));
        // An empty website and a missing email both hide their rows, while a present mobile keeps
        // its row.
        assertEquals(View.GONE, detail.findViewById(R.id.llWebsite).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llEmail).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llMobile).getVisibility());

        detail.findViewById(R.id.imgProfile).performClick();
        Intent full = AppDriver.nextStarted();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://content.example/shop3.png", full.getStringExtra("url"));
        // getBooleanExtra defaults to true here, so this passes whether isShare is true or simply
        // absent.
        assertTrue(full.getBooleanExtra("isShare", true));

        AppDriver.row(list, 1).performClick();
        Activity noImage = AppDriver.open(AppDriver.nextStarted());
        // Shop 2 has an empty image, which hides the profile view.
        assertEquals(View.GONE, noImage.findViewById(R.id.imgProfile).getVisibility());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndAnOfflineRefreshStops() throws Exception {
        final ListView list = directory(12);
        // The data is taken before stopping, so the restarted server serves the same 12
        // businesses.
        JsonArray businesses = server.section("business");
        server.stop();
        // With the server stopped, the page request that these rows trigger fails.
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        // settle lets that failure arrive before the server comes back, so the second round of
        // binding must ask again rather than wait on a request already in flight.
        AppDriver.settle();
        // startBackend points the proxy at the new server's port.
        server = AppDriver.startBackend(AppDriver.data("business", businesses));
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        AppDriver.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);

        AppDriver.offline();
        Activity directory = (Activity) list.getContext();
        AppDriver.refresh(directory);
        AppDriver.settle();
        // An offline refresh must end with the refresh indicator off, not left spinning.
        assertFalse(((SwipeRefreshLayout) directory.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void aNewBusinessIsPostedAndListedButANamelessOneIsRefused() throws Exception {
        ListView list = directory(2);
        Activity directory = (Activity) list.getContext();
        directory.findViewById(R.id.txtMyProfile).performClick();
        final Activity form = AppDriver.open(AppDriver.nextStarted());
        // The My Profile link on the directory opens the add-business form.
        assertEquals(NewBusinessDirectory.class, form.getClass());

        ((EditText) form.findViewById(R.id.edtProfession)).setText("Sweets");
        form.findViewById(R.id.btnSubmit).performClick();
        // The name check happens in the app, so the toast is there right after the tap and nothing
        // reaches the server, which settle and the count of 2 confirm.
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
        assertEquals(2, server.section("business").size());

        ((EditText) form.findViewById(R.id.edtName)).setText("Prasad Sweets");
        form.findViewById(R.id.btnSubmit).performClick();
        // The form finishes only when the server's reply has status 1, and the toast that follows
        // shows the reply's message.
        AppDriver.waitFor(form::isFinishing);
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());

        AppDriver.refresh(directory);
        final ListView refreshed = list;
        // The list is read again after the refresh until the new business shows. Toasts are not
        // part of the screen, so the earlier refusal must not appear among the list's texts.
        AppDriver.waitFor(() -> AppDriver.texts(refreshed).contains("Prasad Sweets"));
        assertFalse(AppDriver.texts(refreshed).contains("Please enter name"));

        // The new business is listed third, after the two seeded ones, and because it has no image
        // its profile view is hidden.
        AppDriver.row(refreshed, 2).performClick();
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("Prasad Sweets", "Sweets")));
        assertEquals(View.GONE, detail.findViewById(R.id.imgProfile).getVisibility());
    }
}
