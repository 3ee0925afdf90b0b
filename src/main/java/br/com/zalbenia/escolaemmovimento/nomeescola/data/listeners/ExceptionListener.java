/*
 * Callback for the failure path of a service call, paired with a Volley Response.Listener for
 * success.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners;

public interface ExceptionListener {

    /**
     * Gets a DataException for a reply that reports a failure, a VolleyError for a failed request.
     */
    void onExceptionResponse(Exception exception);
}
