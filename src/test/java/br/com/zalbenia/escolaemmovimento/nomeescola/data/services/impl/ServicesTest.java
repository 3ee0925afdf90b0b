/*
 * Tests both services end to end against a local stub server started once for the class, with
 * device storage through LocalStorage. The server's first output line is its base URL, which is
 * set as the school.api.url property so JsonRequest sends there. The storage tests check order and
 * per-user separation. The server tests rely on the server keeping state across tests, such as
 * giving consecutive ids. Helpers wrap each call in a Reply and wait for it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.config.Constants;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.RequestManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import com.android.volley.VolleyError;

import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Two users with different ids, so their stored values fall under different user keys.
     */
    private static final User ANA = new User(1, "token-ana");
    private static final User BEN = new User(2, "token-ben");
    private static Process server;

    private final Context context = RuntimeEnvironment.getApplication();
    private final EventServiceImpl events = new EventServiceImpl(context);
    private final LocalStorage localStorage = LocalStorage.getInstance(context);
    private final StatusServiceImpl statuses = new StatusServiceImpl(localStorage, RequestManager.getInstance(context), localStorage);
    /**
     * "user_1": the key under which tests read or overwrite user 1's raw stored values.
     */
    private final String userKey = localStorage.getUserKey(Constants.USER_KEY_PREFIX, ANA);

    @BeforeClass
    public static void startServer() throws Exception {
        // The script's first stdout line is read as the base URL. stderr is discarded, so nothing
        // needs to read it.
        server = new ProcessBuilder("python3", "stubs/school_server.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until that line is written, so no request goes out before the server is ready.
        System.setProperty(Constants.API_URL_PROPERTY, new Scanner(server.getInputStream()).nextLine());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // destroy is followed by waitFor, so the process has ended before any restart.
        server.destroy();
        server.waitFor();
    }

    private String stored(User user) {
        // Renders the stored events as "id title answer, " in list order and gives "" for none. It
        // throws if getEvents returns null.
        String stored = "";
        for (Event event : events.getEvents(context, user)) {
            stored += event.getId() + " " + event.getTitle() + " " + event.getAnswer() + ", ";
        }
        return stored;
    }

    private void save(User user, int... ids) {
        for (int id : ids) {
            // Events with title "E" + id and no date or description.
            events.saveEvent(context, user, new Event(id, "E" + id, null, null));
        }
    }

    /**
     * Adds an event for user 1 and waits. A failed add throws ClassCastException at the cast.
     */
    private Event add(String title) throws InterruptedException {
        Reply<Event> reply = new Reply<>();
        events.addEvent(ANA.getToken(), new EventRequest(0, title, "2026-12-20", "Yard"), reply, reply);
        return (Event) reply.await();
    }

    private Object details(int id) throws InterruptedException {
        Reply<Event> reply = new Reply<>();
        events.getEventDetails(ANA.getToken(), String.valueOf(id), reply, reply);
        return reply.await();
    }

    /**
     * A null answer means fetch: it clears the entry's answer and calls getStatus. Otherwise it
     * sets the answer and calls updateStatus. It returns the result or the exception.
     */
    private Object status(NewsEntry entry, String answer) throws InterruptedException {
        Reply<String> reply = new Reply<>();
        entry.setAnswer(answer);
        if (answer == null) {
            statuses.getStatus(ANA, entry, reply, reply);
        } else {
            statuses.updateStatus(ANA, entry, reply, reply);
        }
        return reply.await();
    }

    @Test
    public void savedEventsReadBackNewestFirstForTheirUserOnlyAndUnreadableOnesAsNull() {
        Event event = new Event(3, "C", "2026-12-20", "Yard");
        event.setAnswer("Vou");
        save(ANA, 1, 2);
        events.saveEvent(context, ANA, event);
        save(BEN, 4);

        // Saved in the order 1, 2, then 3, so 3 comes first. User 2's event 4 stays out of user
        // 1's list.
        assertEquals("3 C Vou, 2 E2 null, 1 E1 null, ", stored(ANA));
        event = events.getEvents(context, ANA).get(0);
        // The whole event is kept, not just the id, title and answer.
        assertEquals("2026-12-20 Yard", event.getDate() + " " + event.getDescription());
        assertEquals("4 E4 null, ", stored(BEN));
        // A user with nothing stored gets an empty list, not null.
        assertEquals("", stored(new User(3, "token-cris")));

        // Overwrites the raw stored list with text that is not JSON. getEvents then returns null
        // rather than throwing.
        localStorage.setValue(userKey, Constants.EVENTS_KEY, "not json");
        assertNull(events.getEvents(context, ANA));
    }

    @Test
    public void removeEventKeepsEveryOtherEventInOrder() {
        save(ANA, 1, 2, 3);
        // Removing the middle event keeps 3 before 1.
        events.removeEvent(context, ANA, new Event(2, null, null, null));
        assertEquals("3 E3 null, 1 E1 null, ", stored(ANA));

        events.removeEvent(context, ANA, new Event(3, null, null, null));
        // Id 9 is not stored, so this changes nothing.
        events.removeEvent(context, ANA, new Event(9, null, null, null));
        assertEquals("1 E1 null, ", stored(ANA));
    }

    @Test
    public void addedEventGetsTheServersIdAndEditsShowInItsDetails() throws Exception {
        int first = add("Meeting").getId();
        Event second = add("Fair");
        // The server numbers events one after another, so the second add gets first + 1.
        assertEquals(first + 1, second.getId());
        assertEquals("Fair 2026-12-20 Yard", second.getTitle() + " " + second.getDate() + " " + second.getDescription());

        Reply<Event> edited = new Reply<>();
        // The date is null in this edit; only the title and description are checked afterwards.
        events.editEvent(ANA.getToken(), new EventRequest(first, "Talk", null, "Hall"), edited, edited);
        assertEquals("Talk", ((Event) edited.await()).getTitle());
        // Details read again from the server show the edited description.
        assertEquals("Hall", ((Event) details(first)).getDescription());
    }

    @Test
    public void deletedEventHasNoDetailsAndAStoppedServerGivesVolleyError() throws Exception {
        int id = add("Trip").getId();
        Reply<Event> deleted = new Reply<>();
        events.deleteEvent(ANA.getToken(), new EventRequest(id, null, null, null), deleted, deleted);
        assertEquals("Trip", ((Event) deleted.await()).getTitle());
        // After deletion the server replies with "Sucesso" false, which arrives as a
        // DataException.
        assertTrue(details(id) instanceof DataException);

        // With the server down the request fails inside Volley, which passes a VolleyError.
        stopServer();
        try {
            assertTrue(details(id) instanceof VolleyError);
        } finally {
            // Restarted in finally so later tests still have a server; the new base URL replaces
            // the property.
            startServer();
        }
    }

    @Test
    public void onlyTheNewestDetailRequestIsAnswered() throws Exception {
        String id = String.valueOf(add("Meeting").getId());
        Reply<Event> first = new Reply<>();
        Reply<Event> second = new Reply<>();
        Reply<Event> cancelled = new Reply<>();
        events.getEventDetails(ANA.getToken(), id, first, first);
        // Two requests for the same event are sent back to back. Only the second's listener is
        // expected to run.
        events.getEventDetails(ANA.getToken(), id, second, second);
        assertEquals("Meeting", ((Event) second.await()).getTitle());

        events.getEventDetails(ANA.getToken(), id, cancelled, cancelled);
        events.cancelEventRequest();
        // cancelled.idle(1000) idles the looper for up to a second and must see nothing.
        // first.idle(0) then only checks that the earlier, dropped request never answered either.
        assertFalse(cancelled.idle(1000) || first.idle(0));
    }

    @Test
    public void messageAnswerIsSentFetchedAndKept() throws Exception {
        // The update returns the server's message, and the fetch then returns the answer the
        // server holds.
        assertEquals("Resposta registrada", status(new FeedEntry(7), "Ciente"));
        assertEquals("Ciente", status(new FeedEntry(7), null));
        // After both calls, user 1's answer for id 7 is under both ANSWER_KEY and STATUS_KEY.
        assertEquals("Ciente", localStorage.getValue(userKey, Constants.ANSWER_KEY + 7));
        assertEquals("Ciente", localStorage.getValue(userKey, Constants.STATUS_KEY + 7));

        // Message 8 was never answered, so its status is "". That empty value is stored under
        // ENTRY_KEY only, and the answer and status keys stay absent.
        assertEquals("", status(new FeedEntry(8), null));
        assertEquals("", localStorage.getValue(userKey, Constants.ENTRY_KEY + 8));
        assertNull(localStorage.getValue(userKey, Constants.ANSWER_KEY + 8));
        assertNull(localStorage.getValue(userKey, Constants.STATUS_KEY + 8));
    }

    @Test
    public void eventAnswerShowsInStoredEventsAndUnknownEventHasNoStatus() throws Exception {
        Event fair = add("Fair");
        Event trip = add("Trip");
        // Trip is answered through a separate Event object with the same id, so the trip object
        // saved below keeps a null answer.
        status(new Event(trip.getId(), "Trip", null, null), "Nao vou");
        events.saveEvent(context, ANA, fair);
        events.saveEvent(context, ANA, trip);

        // fair is the object that was saved. The test expects the stored list to show its new
        // answer once the update is done.
        status(fair, "Vou");
        assertEquals(trip.getId() + " Trip null, " + fair.getId() + " Fair Vou, ", stored(ANA));
        // Fetching trip's status returns the answer the server holds, and the stored trip is
        // expected to show it afterwards.
        assertEquals("Nao vou", status(trip, null));
        assertEquals(trip.getId() + " Trip Nao vou, " + fair.getId() + " Fair Vou, ", stored(ANA));
        // Id 0 is unknown to the server, so getStatus fails with DataException.
        assertTrue(status(new Event(0, null, null, null), null) instanceof DataException);
    }

    @Test
    public void cancelledStatusRequestsCallNoListener() throws Exception {
        Reply<String> fetch = new Reply<>();
        Reply<String> update = new Reply<>();
        statuses.getStatus(ANA, new FeedEntry(9), fetch, fetch);
        statuses.updateStatus(ANA, new FeedEntry(9), update, update);

        // Both requests are cancelled before the looper is idled, so neither listener may run even
        // if the server has already replied.
        statuses.cancelStatusRequests();
        assertFalse(fetch.idle(1000) || update.idle(0));
    }
}
