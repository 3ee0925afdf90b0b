/*
 * Turns a reply whose "Sucesso" flag is false into a checked exception. Every parser passes its
 * reply through check before reading any field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply that reports a failure; the message is the server's.
 */
public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }

    /**
     * The reply itself when its "Sucesso" is true.
     */
    public static JSONObject check(JSONObject reply) throws JSONException, DataException {
        // getBoolean throws JSONException when "Sucesso" is missing, so such a reply never counts
        // as success.
        if (!reply.getBoolean("Sucesso")) {
            // optString gives an empty message when "Mensagem" is absent.
            throw new DataException(reply.optString("Mensagem"));
        }
        return reply;
    }
}
