/*
 * Prints the class name of the activity that AppDriver.follow returns, then each string
 * AppDriver.texts gives for it, one per line and indented by two spaces.
 */
package com.privilio.charbhujauser;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import backend.ContentServer;

/**
 * Starts the app from SplashActivity under Robolectric against the backend stand-in, loaded from
 * the data file named by -Ddata (the seed file by default), follows each activity it starts, and
 * prints the screen it rests on. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Ddata the seed path is relative, so it is resolved against the working
        // directory, and the run has to start from the directory that holds stubs.
        ContentServer server = AppDriver.startBackend(Paths.get(System.getProperty("data", "stubs/backend/seed.json")));
        try {
            Activity screen = AppDriver.follow(AppDriver.open(SplashActivity.class));
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            // Stopping in finally frees the server even when opening or following the activity
            // throws.
            server.stop();
        }
    }
}
