/*
 * Declares local event storage, keyed by user and needing a Context, next to server calls. The
 * server calls take the user's token and report through a success listener and an
 * ExceptionListener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import com.android.volley.Response;

import java.util.List;

/**
 * Agenda events, kept on the device per user and on the school's server.
 */
public interface EventService {

    /**
     * The tests expect the newest saved event first, an empty list for a user with nothing saved,
     * and null when the stored text cannot be parsed.
     */
    List<Event> getEvents(Context context, User user);

    void saveEvent(Context context, User user, Event event);

    void storeEvent(Context context, User user, Event event) throws Exception;

    /**
     * The tests expect the other events to keep their order, and an unknown id to change nothing.
     */
    void removeEvent(Context context, User user, Event event);

    void addEvent(String token, EventRequest request, Response.Listener<Event> listener, ExceptionListener exceptionListener);

    void editEvent(String token, EventRequest request, Response.Listener<Event> listener, ExceptionListener exceptionListener);

    /**
     * The tests expect the listener to get the deleted event. After that, a details request for it
     * fails with DataException.
     */
    void deleteEvent(String token, EventRequest request, Response.Listener<Event> listener, ExceptionListener exceptionListener);

    /**
     * The tests expect a new details call to drop an earlier pending one, so only the newest
     * listener runs.
     */
    void getEventDetails(String token, String eventId, Response.Listener<Event> listener, ExceptionListener exceptionListener);

    /**
     * The tests expect no listener of a pending details request to run after this.
     */
    void cancelEventRequest();
}
