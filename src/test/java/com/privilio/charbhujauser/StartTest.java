package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Arrays;

import backend.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend(Paths.get("stubs/backend/seed.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashLeadsToTheHomeScreenWithEverySection() throws Exception {
        Activity home = AppDriver.follow(AppDriver.open(SplashActivity.class));
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(Arrays.asList("Charbhuja", "Darshan", "Aarti", "News", "Festival", "Messages",
                "Magazines", "Other Info", "Wishes", "Temples", "Feeds", "Business Directory"),
                AppDriver.texts(home));
    }
}
