/*
 * Runs one end-to-end pass against Constants.API_URL, or against the base named by the
 * school.api.url system property: it adds an event, keeps it on the device, answers it, reads the
 * answer back and reads the stored event. Each call waits on a Reply before the next step starts.
 * It starts no server itself, so that base must already answer.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.RequestManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example, run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class EventExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User(1, "token-example");
        EventServiceImpl eventService = new EventServiceImpl(context);
        LocalStorage localStorage = LocalStorage.getInstance(context);
        StatusServiceImpl statusService = new StatusServiceImpl(localStorage, RequestManager.getInstance(context), localStorage);

        Reply<Event> added = new Reply<>();
        // The id 0 is ignored on add; the server's reply carries the new id.
        eventService.addEvent(user.getToken(), new EventRequest(0, "Parents meeting", "2026-12-20", "Hall"), added, added);
        Object result = added.await();
        // On failure, await returns a DataException or a VolleyError, and that exception appears
        // in the error message.
        if (!(result instanceof Event)) {
            throw new AssertionError("add event failed: " + result);
        }
        Event event = (Event) result;
        System.out.println("added: event " + event.getId() + ", " + event.getTitle());
        eventService.saveEvent(context, user, event);

        // The answer must be set before updateStatus, which sends the entry's current answer.
        event.setAnswer("Vou");
        Reply<String> reply = new Reply<>();
        statusService.updateStatus(user, event, reply, reply);
        System.out.println("answered Vou: " + reply.await());
        reply = new Reply<>();
        statusService.getStatus(user, event, reply, reply);
        System.out.println("status: " + reply.await());

        // Index 0 is the most recently saved event. After updateStatus, the stored copy is
        // expected to carry the answer "Vou".
        Event stored = eventService.getEvents(context, user).get(0);
        System.out.println("stored: event " + stored.getId() + ", " + stored.getTitle() + ", answer " + stored.getAnswer());
    }
}
