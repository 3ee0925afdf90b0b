/*
 * Builds the bodies of message status requests: the token and the message id as an int, plus
 * "Resposta" with the answer for an update.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.builders;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedEntryJsonBuilder {

    public static JSONObject buildStatusRequest(String token, int messageId) throws JSONException {
        return new JSONObject().put("Token", token).put("IdMensagem", messageId);
    }

    public static JSONObject buildUpdateRequest(String token, int messageId, String answer) throws JSONException {
        return buildStatusRequest(token, messageId).put("Resposta", answer);
    }
}
