/*
 * Runs one set of checks over nine paged screens, each seeded with twelve items in its section.
 * Each parameter row pairs a screen with its section key, its list id, the PrefUtils getter that
 * holds its liked items, the view in a row that opens it (0 means the whole row) and the screen it
 * should open. A first page fills ten rows and the other two arrive once rows near the end are
 * built, so loaded, rows and the refresh steps all count rows with the footer left out.
 * likesOnServer reads a count back from the server's JSON to prove that a like reached it.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Favourite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import backend.ContentServer;

/**
 * The paged sections (jobs 3 to 10): each loads its first page, pages on near the end,
 * refreshes, likes, and opens what a row shows, against the backend stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PagedSectionsTest {

    /**
     * Each run is named by its section key.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> sections() {
        return Arrays.asList(new Object[][]{
                {TodaysDarshan.class, "darshan", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavorites, R.id.daahnImage, FullScreenActivity.class},
                {AartiActivity.class, "aarti", R.id.lvAarti, (Function<Context, Favourite>) PrefUtils::getFavoriteAarti, 0, AartiDetailActivity.class},
                {NewsActivity.class, "news", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoriteNews, 0, NewsDetailActivity.class},
                {FestivalActivity.class, "festival", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoriteFestival, 0, FestivalDetailActivity.class},
                {MagazineActivity.class, "magazine", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoritesMagazine, 0, MagazineDetailActivity.class},
                {OtherInfoActivity.class, "other_info", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoritesOtherInfo, 0, OtherInfoDetailActivity.class},
                {SuvicharActivity.class, "suvichar", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoritesSuvichar, R.id.llContainer, FullScreenSuvicharActivity.class},
                {MessageActivity.class, "messages", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavouriteMessage, 0, MessageDetailActivity.class},
                {WishesActivity.class, "wishes", R.id.lvNews, (Function<Context, Favourite>) PrefUtils::getFavoritesWish, R.id.imgWish, FullScreenActivity.class},
        });
    }

    private final Class<? extends Activity> screen;
    private final String section;
    private final int listId;
    private final Function<Context, Favourite> favourites;
    /**
     * Id of the view inside a row whose click opens it; 0 means the row view itself.
     */
    private final int opener;
    private final Class<? extends Activity> opened;
    private ContentServer server;

    public PagedSectionsTest(Class<? extends Activity> screen, String section, int listId,
                             Function<Context, Favourite> favourites, int opener, Class<? extends Activity> opened) {
        this.screen = screen;
        this.section = section;
        this.listId = listId;
        this.favourites = favourites;
        this.opener = opener;
        this.opened = opened;
    }

    @Before
    public void setUp() throws Exception {
        // Twelve items: ten fill the first page and two remain for the next.
        server = AppDriver.startBackend(AppDriver.data(section, AppDriver.items(section, 12)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the list once its first page of ten rows is in.
     */
    private ListView loaded(Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(listId);
        AppDriver.waitFor(() -> rows(list) == 10);
        return list;
    }

    /**
     * Measures and lays out the window at exactly 480 by 800, so the list gets real bounds and
     * builds child views.
     */
    private static void layOut(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
    }

    /**
     * Counts rows without the footer the list carries while a next page loads; the count is 0
     * before any adapter is set.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Finds the item by id in the server's current section and returns its likes. An id that is no
     * longer there fails the test.
     */
    private int likesOnServer(int id) {
        for (int i = 0; i < server.section(section).size(); i++) {
            JsonObject item = server.section(section).get(i).getAsJsonObject();
            if (item.get("id").getAsInt() == id) {
                return item.get("likes").getAsInt();
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void firstPageShowsItemsNextPageLoadsNearTheEndAndRefreshStartsAgain() throws Exception {
        Activity activity = AppDriver.open(screen);
        final ListView list = loaded(activity);
        List<String> first = AppDriver.texts(AppDriver.row(list, 0));
        // The first row, item 1, shows its like count of 1. Its title is checked as the section
        // plus 1 on every screen except wishes.
        assertTrue(first.toString(), first.contains("1 Likes"));
        assertTrue(first.toString(), section.equals("wishes") || first.toString().contains(section + " 1"));

        // At a phone's size the list, under the toolbar and the ad's place, lays out its rows.
        View window = activity.getWindow().getDecorView();
        layOut(window);
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);

        // Scrolled to the end, the next page comes in below the rows in view.
        list.setSelection(7);
        layOut(window);
        AppDriver.waitFor(() -> rows(list) == 12);
        layOut(window);
        assertTrue(list.getFirstVisiblePosition() > 0);

        // A refresh replaces the adapter, so comparing against the first adapter shows when the
        // reload has landed.
        final Object firstLoad = list.getAdapter();
        AppDriver.refresh(activity);
        AppDriver.waitFor(() -> list.getAdapter() != firstLoad);
        // Building rows 0 to 9 reaches the end again, so the reloaded list must also page on to
        // 12. Once all items are in, no footer remains.
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        AppDriver.waitFor(() -> rows(list) == 12);
        AppDriver.row(list, 11);
        assertEquals(0, list.getFooterViewsCount());

        // A second refresh starts over at the first page of ten.
        AppDriver.refresh(activity);
        AppDriver.waitFor(() -> rows(list) == 10);

        // Once the server holds none, a refresh leaves no old row in view.
        while (server.section(section).size() > 0) {
            server.section(section).remove(0);
        }
        AppDriver.refresh(activity);
        AppDriver.waitFor(() -> rows(list) == 0);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        final ListView list = loaded(AppDriver.open(screen));
        // Keeps the item array so that the restarted backend serves the same twelve items.
        JsonArray items = server.section(section);
        server.stop();
        // Reaching the end while the server is down makes the next-page request fail. After
        // settle, a new backend and another pass over the rows must still bring in the last two
        // rows, so the failure must not mark the list as ended.
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        AppDriver.settle();
        server = AppDriver.startBackend(AppDriver.data(section, items));
        for (int i = 0; i < 10; i++) {
            AppDriver.row(list, i);
        }
        AppDriver.waitFor(() -> rows(list) == 12);
    }

    @Test
    public void likeCountsOnceOnTheServerAndInFavouritesAndLikingAgainUndoesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = loaded(AppDriver.open(screen));
        // Row 1 is item 2, which starts with 2 likes. A tap shows 3, the server reaches 3 and item
        // 2 becomes the only favourite. A second tap returns both counts to 2 and empties the
        // favourites.
        final View row = AppDriver.row(list, 1);
        row.findViewById(R.id.imgLike).performClick();
        assertEquals("3 Likes", ((TextView) row.findViewById(R.id.txtLike)).getText().toString());
        AppDriver.waitFor(() -> likesOnServer(2) == 3);
        assertEquals(2, favourites.apply(context).favouritesList.get(0).id);

        final View again = AppDriver.row(list, 1);
        again.findViewById(R.id.imgLike).performClick();
        assertEquals("2 Likes", ((TextView) again.findViewById(R.id.txtLike)).getText().toString());
        AppDriver.waitFor(() -> likesOnServer(2) == 2);
        assertTrue(favourites.apply(context).favouritesList.isEmpty());
    }

    @Test
    public void offlineALikeChangesNothingAndTheScreenShowsTheToastAndEmptyView() throws Exception {
        ListView list = loaded(AppDriver.open(screen));
        // Offline, a tap leaves the count at 1 and no favourites list is ever stored, so the
        // getter returns null.
        AppDriver.offline();
        View row = AppDriver.row(list, 0);
        row.findViewById(R.id.imgLike).performClick();
        assertEquals("1 Likes", ((TextView) row.findViewById(R.id.txtLike)).getText().toString());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(favourites.apply(RuntimeEnvironment.getApplication()));

        // Opening the screen offline shows its own toast and the llEmpty view. A refresh must end
        // with the spinner stopped, and item 1 on the server keeps its single like.
        Activity offline = AppDriver.open(screen);
        assertEquals("Internet Connection  not Avaiable", ShadowToast.getTextOfLatestToast());
        View empty = ((ListView) offline.findViewById(listId)).getEmptyView();
        assertEquals(R.id.llEmpty, empty.getId());
        assertEquals(View.VISIBLE, empty.getVisibility());
        AppDriver.refresh(offline);
        AppDriver.settle();
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(1, likesOnServer(1));
    }

    @Test
    public void aRowOpensWhatItShowsWithThatRowsValues() throws Exception {
        ListView list = loaded(AppDriver.open(screen));
        // Row 2 is the third item, so it is matched against index 2 of the server's section.
        View row = AppDriver.row(list, 2);
        (opener == 0 ? row : row.findViewById(opener)).performClick();
        Intent intent = AppDriver.nextStarted();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        JsonObject item = server.section(section).get(2).getAsJsonObject();
        // Full-screen targets get the item's med value as url and are not opened any further.
        if (opened == FullScreenActivity.class) {
            assertEquals(item.get("med").getAsString(), intent.getStringExtra("url"));
            return;
        }
        Activity detail = AppDriver.open(intent);
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.contains(item.get("title").getAsString()));
        // The suvichar full-screen view is checked for the title only.
        if (opened == FullScreenSuvicharActivity.class) {
            return;
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(item.get("date").getAsString(), item.get("description").getAsString())));
        // From a detail screen the image opens full screen with the same med value. isShare is
        // read with a default of true, so the screen must set it to false explicitly.
        detail.findViewById(R.id.imgView).performClick();
        Intent full = AppDriver.nextStarted();
        assertEquals(item.get("med").getAsString(), full.getStringExtra("url"));
        assertFalse(full.getBooleanExtra("isShare", true));
    }
}
