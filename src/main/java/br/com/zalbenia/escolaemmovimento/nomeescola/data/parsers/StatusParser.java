/*
 * Gets the "Status" string from a successful status reply: the answer the server holds for the
 * user.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusParser {

    /**
     * Empty when the user has not answered yet.
     */
    public static String parse(JSONObject response) throws JSONException, DataException {
        // getString throws JSONException if "Status" is missing.
        return DataException.check(response).getString("Status");
    }
}
