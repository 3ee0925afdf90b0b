/*
 * Keeps per-user strings in one private SharedPreferences file, each under the user key and a key
 * joined by a dot. Answers and statuses of entries are stored as single values. A user's events
 * are kept as one JSON text under EVENTS_KEY, written by EventListJsonBuilder and read by
 * EventListParser. updateEntry parses that text, swaps in the changed Event and writes it back.
 * Writes use apply, which saves to disk later, but reads see the new value at once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.managers;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.zalbenia.escolaemmovimento.nomeescola.config.Constants;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.builders.EventListJsonBuilder;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.parsers.EventListParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces.AnswerStore;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.lists.EventList;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Values kept on the device (SharedPreferences) under a user's key and a key.
 */
public class LocalStorage implements AnswerStore {

    private final SharedPreferences preferences;

    private LocalStorage(Context context) {
        // Opened from the application context, so every instance reads and writes the same file.
        this.preferences = context.getApplicationContext().getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new object on each call. All of them open the same preferences file, so they share
     * their values.
     */
    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context);
    }

    /**
     * With USER_KEY_PREFIX and user id 1 this gives "user_1".
     */
    public String getUserKey(String prefix, User user) {
        return prefix + user.getId();
    }

    /**
     * Null when nothing is stored.
     */
    public String getValue(String userKey, String key) {
        // For example, userKey "user_1" and key "events" are read as the single preference key
        // "user_1.events".
        return preferences.getString(userKey + "." + key, null);
    }

    public void setValue(String userKey, String key, String value) {
        preferences.edit().putString(userKey + "." + key, value).apply();
    }

    @Override
    public void saveAnswer(User user, NewsEntry entry, String key) {
        // The value is stored under key plus entry id; for example, ANSWER_KEY and entry 7 give
        // "answer_7". The value is the entry's current answer, so it must be set on the entry
        // first. A null answer makes putString remove the key.
        setValue(getUserKey(Constants.USER_KEY_PREFIX, user), key + entry.getId(), entry.getAnswer());
    }

    /**
     * The status is the answer that the server holds.
     */
    @Override
    public void saveStatus(User user, NewsEntry entry, String key) {
        // Uses the same storage path, so only the key passed in keeps the status apart from the
        // answer.
        saveAnswer(user, entry, key);
    }

    /**
     * An Event replaces the stored one with its id; another entry's answer is kept under ENTRY_KEY and its id.
     */
    public void updateEntry(User user, NewsEntry entry) {
        String userKey = getUserKey(Constants.USER_KEY_PREFIX, user);
        if (!(entry instanceof Event)) {
            // Entries other than events are kept as a single value; for example, entry 8 with
            // answer "" becomes "entry_8" = "".
            setValue(userKey, Constants.ENTRY_KEY + entry.getId(), entry.getAnswer());
            return;
        }
        String eventsJson = getValue(userKey, Constants.EVENTS_KEY);
        // With no stored list there is nothing to update, and the event is not added.
        if (StringUtils.isEmpty(eventsJson)) {
            return;
        }
        try {
            EventList eventList = EventListParser.parse(new JSONObject(eventsJson));
            List<Event> events = eventList.getEvents();
            // Every stored event with a matching id is replaced in its own position, so the list
            // order is kept. An id that is not in the list changes nothing, but the list is still
            // rewritten.
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getId() == entry.getId()) {
                    // The entry object itself goes in, so its current answer is what the rewritten
                    // list holds.
                    events.set(i, (Event) entry);
                }
            }
            setValue(userKey, Constants.EVENTS_KEY, EventListJsonBuilder.build(eventList).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
