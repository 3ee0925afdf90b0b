/*
 * Turns an EventList back into JSON shaped like a successful list reply. LocalStorage can then
 * keep the list as text and read it again with EventListParser.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.builders;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.lists.EventList;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventListJsonBuilder {

    /**
     * Writes the shape of the server's list replies, which EventListParser reads.
     */
    public static JSONObject build(EventList eventList) throws JSONException {
        JSONArray events = new JSONArray();
        for (Event event : eventList.getEvents()) {
            // A null title, date, description or answer is left out, because org.json's put
            // removes a key given null. The parser's optString fallback turns it back into null on
            // reading.
            events.put(new JSONObject()
                    .put("Id", event.getId())
                    .put("Titulo", event.getTitle())
                    .put("Data", event.getDate())
                    .put("Descricao", event.getDescription())
                    .put("Resposta", event.getAnswer()));
        }
        // "Sucesso" true lets DataException.check pass when this text is parsed again.
        return new JSONObject().put("Sucesso", true).put("Eventos", events);
    }
}
