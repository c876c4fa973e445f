/*
 * Launches the app from SplashActivity against a backend loaded from the seed file and checks
 * where it lands. The home list and the Wishes menu must start the expected screens, and every
 * fourth launch shows a stored advertise once. Each tap is checked against AppDriver.nextStarted()
 * right after it, so taps and checks stay in step.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privilio.charbhujauser.custom.PrefUtils;
import com.privilio.charbhujauser.model.Advertise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import backend.ContentServer;

/**
 * Job 1, the start to the home screen, and job 2, the house advertise of every fourth launch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test reloads the seed, so advertises removed by one test are back for
        // the next.
        server = AppDriver.startBackend(Paths.get("stubs/backend/seed.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity launch() throws Exception {
        return AppDriver.follow(AppDriver.open(SplashActivity.class));
    }

    @Test
    public void splashLeadsToTheHomeScreenWhoseEntriesOpenEverySection() throws Exception {
        Activity home = launch();
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(Arrays.asList("Charbhuja", "Darshan", "Aarti", "News", "Festival", "Messages",
                "Magazines", "Other Info", "Wishes", "Temples", "Feeds", "Business Directory"),
                AppDriver.texts(home));

        // Position i of lvMain must open screens.get(i); only eleven positions are tapped, one
        // fewer than the twelve texts above.
        List<Class<?>> screens = Arrays.asList(TodaysDarshan.class, AartiActivity.class, NewsActivity.class,
                FestivalActivity.class, MessageActivity.class, MagazineActivity.class, OtherInfoActivity.class,
                WishesMainActivity.class, TempleActivity.class, FeedActivity.class, BusinessDirectoryActivity.class);
        ListView entries = (ListView) home.findViewById(R.id.lvMain);
        for (int i = 0; i < screens.size(); i++) {
            // A null view and an id equal to the position leave only the position or the id for
            // the handler to go by.
            entries.performItemClick(null, i, i);
            assertEquals(screens.get(i).getName(), AppDriver.nextStarted().getComponent().getClassName());
        }

        Activity wishesMenu = AppDriver.open(WishesMainActivity.class);
        wishesMenu.findViewById(R.id.llSuvichar).performClick();
        assertEquals(SuvicharActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        wishesMenu.findViewById(R.id.llWishes).performClick();
        assertEquals(WishesActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFourthLaunchShowsAStoredAdvertiseWhoseTapOpensItsUrlAndTheNextGoesStraightHome() throws Exception {
        // The first three launches go straight home; the advertise appears only on the fourth.
        for (int i = 1; i <= 3; i++) {
            assertEquals(MainActivity.class, launch().getClass());
        }
        Activity loading = launch();
        assertEquals(LoadingActivity.class, loading.getClass());
        String name = ((TextView) loading.findViewById(R.id.txtAdvertiseName)).getText().toString();
        // Either seeded advertise may be the stored one, so both names pass.
        assertTrue(name, name.equals("Advertise 1") || name.equals("Advertise 2"));

        loading.findViewById(R.id.imgAdvertise).performClick();
        Intent view = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://ads.example/" + name.substring(name.length() - 1), view.getDataString());
        loading.findViewById(R.id.btnContinue).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        assertEquals(MainActivity.class, launch().getClass());
        assertNull(PrefUtils.getAdvertise(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aFourthLaunchWhoseServerHasNoAdvertiseGoesStraightHome() throws Exception {
        // Index 1 goes first: removing 0 first would shift the second advertise to index 0 and
        // leave remove(1) out of range on the two seeded items.
        server.section("advertises").remove(1);
        server.section("advertises").remove(0);
        // Setting the counter to 3 makes the next launch count as the fourth without three real
        // launches.
        PrefUtils.setAdCounter(3, RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class, launch().getClass());
        assertNull(PrefUtils.getAdvertise(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anOfflineFourthLaunchClearsTheAdvertise() throws Exception {
        Advertise advertise = new Advertise();
        advertise.name = "Old";
        PrefUtils.setAdvertise(advertise, RuntimeEnvironment.getApplication());
        PrefUtils.setAdCounter(3, RuntimeEnvironment.getApplication());
        // With the backend unreachable, an advertise stored earlier must still be cleared rather
        // than shown.
        AppDriver.offline();
        assertEquals(MainActivity.class, launch().getClass());
        assertNull(PrefUtils.getAdvertise(RuntimeEnvironment.getApplication()));
    }
}
