/*
 * Reads a detail reply's "Evento" object into an Event. parseEvent is shared with EventListParser,
 * so list items and single events map the same fields.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventDetailParser {

    public static Event parse(JSONObject response) throws JSONException, DataException {
        return parseEvent(DataException.check(response).getJSONObject("Evento"));
    }

    static Event parseEvent(JSONObject json) throws JSONException {
        // "Id" is required, and getInt throws JSONException without it. The other fields become
        // null when absent.
        Event event = new Event(json.getInt("Id"), json.optString("Titulo", null),
                json.optString("Data", null), json.optString("Descricao", null));
        event.setAnswer(json.optString("Resposta", null));
        return event;
    }
}
