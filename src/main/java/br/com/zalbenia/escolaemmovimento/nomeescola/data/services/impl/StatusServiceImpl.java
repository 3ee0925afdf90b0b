/*
 * Fetches and updates a user's response status for a news item, choosing message endpoints for a
 * FeedEntry and agenda endpoints otherwise, and mirrors the result into local storage. Both calls
 * build a token-bearing JSON body and post it through the injected RequestManager with a fixed
 * timeout. On success they run storeAnswer before notifying the listener. storeAnswer refreshes
 * the entry in LocalStorage on each call, and also writes the answer and status to AnswerStore
 * when the answer is non-empty. cancelStatusRequests cancels the two request tags.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.builders.EventJsonBuilder;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.builders.FeedEntryJsonBuilder;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers.StatusParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers.UpdateStatusParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.managers.RequestManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces.AnswerStore;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces.StatusService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.config.Constants;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.StringUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.JsonRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusServiceImpl extends BaseService implements StatusService {

    private LocalStorage localStorage;
    private RequestManager requestManager;
    /**
     * Receives separate answer and status copies; used only from storeAnswer.
     */
    private AnswerStore answerStore;

    public StatusServiceImpl(LocalStorage localStorage, RequestManager requestManager, AnswerStore answerStore) {
        this.localStorage = localStorage;
        this.requestManager = requestManager;
        this.answerStore = answerStore;
    }

    /**
     * AnswerStore exceptions are printed and swallowed so the response listener still runs. An
     * empty answer skips AnswerStore, but the LocalStorage update above has already happened.
     */
    private void storeAnswer(User user, NewsEntry entry) {
        localStorage.updateEntry(user, entry);

        if (StringUtils.isEmpty(entry.getAnswer())) {
            return;
        }

        try {
            answerStore.saveAnswer(user, entry, Constants.ANSWER_KEY);
            answerStore.saveStatus(user, entry, Constants.STATUS_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getStatus(final User user, final  NewsEntry entry, final Response.Listener<String> listener, final ExceptionListener exceptionListener) {
        JSONObject request = null;
        String url = null;

        try {
            // Any entry that is not a FeedEntry is treated as an agenda event, whose id is sent as
            // a string.
            if (entry instanceof FeedEntry) {
                request = FeedEntryJsonBuilder.buildStatusRequest(user.getToken(), entry.getId());
                url = "https://school.example/api/comunicacao/BuscarStatusMensagem";
            } else {
                request = EventJsonBuilder.buildEventDetailRequest(user.getToken(), String.valueOf(entry.getId()));
                url = "https://school.example/api/agenda/BuscarStatusEvento";
            }
        } catch (JSONException e) {
            exceptionListener.onExceptionResponse(e);
        }

        JsonRequest statusRequest = new JsonRequest(Request.Method.POST, url, request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = StatusParser.parse(response);
                    // The parsed status is set on the entry before storeAnswer, so the stored
                    // answer is the server's value. A parse error skips both storing and the
                    // success listener.
                    entry.setAnswer(status);
                    storeAnswer(user, entry);
                    listener.onResponse(status);

                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        // The third argument is 20 seconds converted to milliseconds, 20000.
        requestManager.add(statusRequest, "REQUEST_ITEM_STATUS", (int) TimeUnit.SECONDS.toMillis(20L));
    }

    /**
     * Sends the answer currently on the entry and leaves the entry unchanged by the reply. What
     * storeAnswer persists is therefore the value that was sent, while the listener gets the
     * parsed reply.
     */
    @Override
    public void updateStatus(final User user, final NewsEntry entry, final Response.Listener<String> listener, final ExceptionListener exceptionListener) {
        JSONObject request = null;
        String url = null;

        try {
            if (entry instanceof FeedEntry) {
                request = FeedEntryJsonBuilder.buildUpdateRequest(user.getToken(), entry.getId(), entry.getAnswer());
                url = "https://school.example/api/comunicacao/AtualizarStatusMensagem";
            } else {
                request = EventJsonBuilder.buildUpdateRequest(user.getToken(), String.valueOf(entry.getId()), entry.getAnswer());
                url = "https://school.example/api/agenda/AtualizarStatusEvento";
            }
        } catch (JSONException e) {
            exceptionListener.onExceptionResponse(e);
        }

        JsonRequest statusRequest = new JsonRequest(Request.Method.POST, url, request, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = UpdateStatusParser.parse(response);
                    storeAnswer(user, entry);
                    listener.onResponse(status);

                } catch (JSONException | DataException exception) {
                    exceptionListener.onExceptionResponse(exception);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                exceptionListener.onExceptionResponse(error);
            }
        });

        // Uses a tag separate from getStatus so each kind can be cancelled by name; 30 seconds
        // becomes 30000 milliseconds.
        requestManager.add(statusRequest, "UPDATE_ITEM_STATUS", (int) TimeUnit.SECONDS.toMillis(30L));
    }

    @Override
    public void cancelStatusRequests() {
        // Pending fetches and pending updates are both cancelled, one tag each.
        requestManager.cancel("REQUEST_ITEM_STATUS");
        requestManager.cancel("UPDATE_ITEM_STATUS");
    }
}
