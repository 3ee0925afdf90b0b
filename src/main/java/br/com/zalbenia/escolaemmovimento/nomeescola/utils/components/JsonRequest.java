/*
 * Sends requests built from Constants.API_URL to another base when the property is set. For
 * example, API_URL + "/x" becomes the property's value + "/x".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import br.com.zalbenia.escolaemmovimento.nomeescola.config.Constants;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Sends a JSON object and reads one back; the system property Constants.API_URL_PROPERTY, when
 * set, replaces the URL's Constants.API_URL prefix.
 */
public class JsonRequest extends JsonObjectRequest {

    public JsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The property is read when each request is built, so setting it later affects only new
        // requests. A null url is passed on unchanged.
        super(method, url == null ? null : url.replace(Constants.API_URL, System.getProperty(Constants.API_URL_PROPERTY, Constants.API_URL)),
                jsonRequest, listener, errorListener);
    }
}
