/*
 * Builds the JSON bodies of event requests. Every body starts from buildEventDetailRequest's token
 * and event id, and the add/edit and answer bodies add their own fields to that same object.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.builders;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request.EventRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventJsonBuilder {

    public static JSONObject buildEventRequest(String token, EventRequest request) throws JSONException {
        // The int id goes out as a string under "IdEvento", the same as in detail requests. put
        // returns the same JSONObject, which is why the calls can chain.
        return buildEventDetailRequest(token, String.valueOf(request.getId()))
                .put("Titulo", request.getTitle())
                .put("Data", request.getDate())
                .put("Descricao", request.getDescription());
    }

    public static JSONObject buildEventDetailRequest(String token, String eventId) throws JSONException {
        return new JSONObject().put("Token", token).put("IdEvento", eventId);
    }

    public static JSONObject buildUpdateRequest(String token, String eventId, String answer) throws JSONException {
        return buildEventDetailRequest(token, eventId).put("Resposta", answer);
    }
}
