/*
 * Manages school agenda events in two ways: as a per-user event list kept as JSON in LocalStorage,
 * and as Volley POST calls to the agenda API that add, edit, delete and fetch event details. Local
 * reads go through loadEvents, which storeEvent and deleteEventFromStorage reuse to read, change
 * and rewrite the whole list under the user's EVENTS_KEY entry. Each remote call builds a JSON
 * body with EventJsonBuilder and parses the reply with a parser. It then reports to the success
 * listener or to the ExceptionListener. Requests are queued through RequestManager, using the
 * constructor's Context, under a tag so they can be cancelled by name.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.builders.EventJsonBuilder;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.builders.EventListJsonBuilder;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers.EventDetailParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers.EventListParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.RequestManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces.EventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.lists.EventList;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.config.Constants;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.JsonRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventServiceImpl extends BaseService implements EventService {

    /**
     * Context from the constructor; every RequestManager lookup in the remote calls uses this one
     * rather than a per-call context.
     */
    private Context context;
    private LocalStorage localStorage;

    public EventServiceImpl(Context context){
        this.context = context;
        this.localStorage = LocalStorage.getInstance(context);
    }

    /**
     * Wraps loadEvents and prints and swallows its parse or data errors. Callers get null on
     * failure, but an empty list when nothing is stored.
     */
    @Override
    public List<Event> getEvents(Context context, User user) {
        try {
            return loadEvents(context, user);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to storeEvent; any exception is only printed, so the caller cannot tell whether
     * the event was persisted.
     */
    @Override
    public void saveEvent(Context context, User user, Event event) {
        try {
            storeEvent(context, user, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new event and hands the caller the first event of the reply, which is parsed as an
     * event list, so the reply must contain at least one event.
     */
    @Override
    public void addEvent(final String token, final EventRequest request, final Response.Listener<Event> listener, final ExceptionListener exceptionListener) {
        JSONObject jsonRequest = null;
        String url = null;
        try {
            jsonRequest = EventJsonBuilder.buildEventRequest(token, request);
            url = "https://school.example/api/Agenda/AdicionarEvento";
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonRequest eventRequest = new JsonRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onResponse(EventListParser.parse(response).getEvents().get(0));
                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        RequestManager.getInstance(context).add(eventRequest, "REQUEST_ADD_EVENT");
    }

    /**
     * Asks for one event's details with a body holding the token and the event id as a string; the
     * reply is parsed with EventDetailParser rather than the list parser.
     */
    @Override
    public void getEventDetails(final String token, final String eventId, final Response.Listener<Event> listener, final ExceptionListener exceptionListener) {
        JSONObject request = null;
        try {
            request = EventJsonBuilder.buildEventDetailRequest(token, eventId);
            Log.d("Event Request",request.toString());
        } catch (JSONException e) {
            exceptionListener.onExceptionResponse(e);
        }
        JsonRequest eventRequest = new JsonRequest(Request.Method.POST, "https://school.example/api/agenda/BuscarDetalhesEvento", request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onResponse(EventDetailParser.parse(response));
                    Log.d("Event Response",response.toString());
                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        // Cancels whatever is queued under REQUEST_EVENT before this request joins that same tag,
        // so earlier detail requests are dropped in favour of the newest one.
        cancelEventRequest();
        RequestManager.getInstance(this.context).add(eventRequest, "REQUEST_EVENT");

    }

    /**
     * Reads the JSON text stored for this user under EVENTS_KEY, using a user key derived from
     * USER_KEY_PREFIX and the user. Empty or missing text yields a new empty list, never null;
     * malformed text throws JSONException to the caller.
     */
    public List<Event> loadEvents(Context context, User user) throws JSONException, DataException {
        LocalStorage localStorage = LocalStorage.getInstance(context);
        String userKey = localStorage.getUserKey(Constants.USER_KEY_PREFIX, user);
        String eventsJson = localStorage.getValue(userKey, Constants.EVENTS_KEY);
        List<Event> events = new ArrayList<>();
        if (!TextUtils.isEmpty(eventsJson)) {
            events = EventListParser.parse(new JSONObject(eventsJson)).getEvents();
        }
        return events;
    }

    @Override
    public void removeEvent(Context context, User user, Event event) {
        try {
            deleteEventFromStorage(context, user, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addEvent but against the edit endpoint with tag REQUEST_EDIT_EVENT; the first
     * event of the reply is passed on as the edited one.
     */
    @Override
    public void editEvent(final String token, final EventRequest request, final Response.Listener<Event> listener, final ExceptionListener exceptionListener) {
        JSONObject jsonRequest = null;
        String url = null;
        try {
            jsonRequest = EventJsonBuilder.buildEventRequest(token,request);
            url = "https://school.example/api/Agenda/EditarEvento";
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonRequest eventRequest = new JsonRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onResponse(EventListParser.parse(response).getEvents().get(0));
                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        RequestManager.getInstance(this.context).add(eventRequest, "REQUEST_EDIT_EVENT");
    }


    /**
     * Rebuilds the stored list with the new event first, followed by whatever was already stored,
     * then overwrites the whole entry. For example, stored [A, B] plus C gives [C, A, B]. No
     * duplicate check is made, so storing the same event twice keeps both copies.
     */
    @Override
    public void storeEvent(Context context, User user, Event event) throws Exception {
        LocalStorage localStorage = LocalStorage.getInstance(context);
        List<Event> events = new ArrayList<>();
        events.add(event);
        if (loadEvents(context,user) != null && !loadEvents(context,user).isEmpty()) {
            events.addAll(loadEvents(context,user));
        }
        EventList eventList = new EventList();
        eventList.setEvents(events);
        JSONObject json = EventListJsonBuilder.build(eventList);
        String userKey = localStorage.getUserKey(Constants.USER_KEY_PREFIX, user);
        localStorage.setValue(userKey, Constants.EVENTS_KEY, json.toString());
    }

    /**
     * Sends the event to the delete endpoint and, as with add and edit, passes the first event of
     * the reply to the listener; local storage is not touched here, removeEvent does that
     * separately.
     */
    @Override
    public void deleteEvent(final String token, final EventRequest request, final Response.Listener<Event> listener, final ExceptionListener exceptionListener) {

        JSONObject jsonRequest = null;
        String url = null;
        try {
            jsonRequest =EventJsonBuilder.buildEventRequest(token, request);
            url = "https://school.example/api/Agenda/ExcluirEvento";
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonRequest eventRequest = new JsonRequest(Request.Method.POST, url, jsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onResponse(EventListParser.parse(response).getEvents().get(0));
                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        RequestManager.getInstance(this.context).add(eventRequest, "REQUEST_DELETE_EVENT");
    }

    /**
     * Cancels only detail requests; add, edit and delete use their own tags and are not affected.
     */
    @Override
    public void cancelEventRequest() {
        RequestManager.getInstance(this.context).cancel("REQUEST_EVENT");
    }

    /**
     * Keeps the loaded events whose getId() differs from the given event's under != and writes
     * them back in their original order. An empty store results in an empty list being written.
     */
    public void deleteEventFromStorage(Context context, User user, Event event) throws Exception {
        LocalStorage localStorage = LocalStorage.getInstance(context);
        List<Event> events = new ArrayList<>();
        List<Event> storedEvents = loadEvents(context,user);
        for (Event storedEvent: storedEvents) {
            if (storedEvent.getId() != event.getId()) {
                events.add(storedEvent);
            }
        }

        EventList eventList = new EventList();
        eventList.setEvents(events);
        JSONObject json = EventListJsonBuilder.build(eventList);
        String userKey = localStorage.getUserKey(Constants.USER_KEY_PREFIX, user);
        localStorage.setValue(userKey, Constants.EVENTS_KEY, json.toString());
    }

}
