/*
 * Reads a successful list reply's "Eventos" array into an EventList, keeping the array order.
 * LocalStorage also uses it to read back the list text it stores.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.lists.EventList;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventListParser {

    public static EventList parse(JSONObject response) throws JSONException, DataException {
        // A reply without "Eventos" throws JSONException. An empty array gives an empty list.
        JSONArray array = DataException.check(response).getJSONArray("Eventos");
        // An ArrayList can be changed in place, which updateEntry relies on when it sets items.
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            events.add(EventDetailParser.parseEvent(array.getJSONObject(i)));
        }
        EventList eventList = new EventList();
        eventList.setEvents(events);
        return eventList;
    }
}
