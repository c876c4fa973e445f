/*
 * Checks the messages screen against a backend seeded in setUp with three messages the screen
 * counts as today's and two dated for another day. The tests cover the day's count and list,
 * switching days with the date picker, and liking a message whose likes field is empty. They also
 * cover the add-message form reached from the send link: its empty-field checks, a failed send
 * that keeps the form open, and a good send that reaches the server and raises today's count.
 */
package com.privilio.charbhujauser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privilio.charbhujauser.custom.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ContentServer;

/**
 * Job 9: today's messages and their count, another day from the picker, likes, and sending a
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Three generated messages, which the count below reads as today's.
        JsonArray messages = AppDriver.items("message", 3);
        // Each pass builds i items and keeps the last one, which carries the text the picker test
        // later finds, such as old message 5. It then gets id i and a fixed date, giving five
        // messages in all.
        for (int i = 4; i <= 5; i++) {
            JsonObject old = AppDriver.items("old message", i).get(i - 1).getAsJsonObject();
            old.addProperty("id", i);
            old.addProperty("date", "01/02/2026");
            messages.add(old);
        }
        server = AppDriver.startBackend(AppDriver.data("messages", messages));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysMessagesShowWithTheirCountAndThePickerLoadsAnotherDay() throws Exception {
        Activity activity = AppDriver.open(MessageActivity.class);
        final TextView count = (TextView) activity.findViewById(R.id.txtTodayMessage);
        final ListView list = (ListView) activity.findViewById(R.id.lvNews);
        // The count text starts with the number of today's messages, which is 3 from setUp.
        AppDriver.waitFor(() -> count.getText().toString().equals("3 સંદેશ"));
        assertTrue(AppDriver.texts(list).contains("message 3"));

        activity.findViewById(R.id.imgCalender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 1 is the second month. The txtDate assertion
        // shows the screen writes it day/month/year, which matches the two older messages, so the
        // count becomes 2.
        picker.updateDate(2026, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> count.getText().toString().equals("2 સંદેશ"));
        assertEquals("01/02/2026", ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
        assertTrue(AppDriver.texts(list).contains("old message 5"));
        assertFalse(AppDriver.texts(list).contains("message 3"));

        activity.findViewById(R.id.imgCalender).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 picks a day that no seeded message has, so the count drops to 0, the list
        // empties and its empty view shows.
        picker.updateDate(2026, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> count.getText().toString().equals("0 સંદેશ"));
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertFalse(AppDriver.texts(list).contains("old message 5"));
    }

    @Test
    public void aMessageWithoutALikeCountIsLikedAndUnliked() throws Exception {
        // Sets likes to an empty string on the three today messages, which are the rows shown
        // first. The like path must then cope with a count that holds no number.
        for (int i = 0; i < 3; i++) {
            server.section("messages").get(i).getAsJsonObject().addProperty("likes", "");
        }
        final ListView list = (ListView) AppDriver.open(MessageActivity.class).findViewById(R.id.lvNews);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        AppDriver.row(list, 0).findViewById(R.id.imgLike).performClick();
        // The first tap stores one favourite message and the second removes it; both results are
        // read back through PrefUtils.
        assertEquals(1, PrefUtils.getFavouriteMessage(RuntimeEnvironment.getApplication()).favouritesList.size());
        AppDriver.row(list, 0).findViewById(R.id.imgLike).performClick();
        assertTrue(PrefUtils.getFavouriteMessage(RuntimeEnvironment.getApplication()).favouritesList.isEmpty());
    }

    @Test
    public void aMessageThatCannotReachTheServerSaysSoAndTheFormStays() throws Exception {
        AppDriver.open(MessageActivity.class).findViewById(R.id.txtSendMessage).performClick();
        Activity form = AppDriver.open(AppDriver.nextStarted());
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Greetings");
        ((EditText) form.findViewById(R.id.edtMessage)).setText("Jay Charbhuja");
        // The form is filled before the server stops, so only the submit meets the failure, and
        // the form must stay open afterwards.
        server.stop();
        form.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSentMessageReachesTheServerAndTodaysListButAnEmptyFieldIsRefused() throws Exception {
        AppDriver.open(MessageActivity.class).findViewById(R.id.txtSendMessage).performClick();
        final Activity form = AppDriver.open(AppDriver.nextStarted());
        assertEquals(AddMessageActivity.class, form.getClass());
        EditText title = (EditText) form.findViewById(R.id.edtTitle);
        EditText message = (EditText) form.findViewById(R.id.edtMessage);

        // The title is left blank and the message filled, so the form refuses the title.
        message.setText("Jay Charbhuja");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        title.setText("Greetings");
        // A single space counts as no message. After settle the server still holds the five seeded
        // messages, which shows that neither refused submit was sent.
        message.setText(" ");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
        assertEquals(5, server.section("messages").size());

        message.setText("Jay Charbhuja");
        form.findViewById(R.id.btnSubmit).performClick();
        // A valid send finishes the form. Reopening the list then counts 4 messages today and
        // shows the new title somewhere on the screen.
        AppDriver.waitFor(form::isFinishing);
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());

        final TextView count = (TextView) AppDriver.open(MessageActivity.class).findViewById(R.id.txtTodayMessage);
        AppDriver.waitFor(() -> count.getText().toString().equals("4 સંદેશ"));
        assertTrue(AppDriver.texts(count.getRootView()).contains("Greetings"));
    }
}
