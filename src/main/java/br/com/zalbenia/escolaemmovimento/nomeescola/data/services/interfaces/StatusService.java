/*
 * Both calls report through the listener or the ExceptionListener. The tests show that they also
 * write the answer into LocalStorage.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;

import com.android.volley.Response;

/**
 * The user's answer to a message (FeedEntry) or an event, kept on the device too.
 */
public interface StatusService {

    void getStatus(User user, NewsEntry entry, Response.Listener<String> listener, ExceptionListener exceptionListener);

    /**
     * Sends the entry's current answer, so setAnswer must come first. The listener gets the
     * server's confirmation message.
     */
    void updateStatus(User user, NewsEntry entry, Response.Listener<String> listener, ExceptionListener exceptionListener);

    void cancelStatusRequests();
}
