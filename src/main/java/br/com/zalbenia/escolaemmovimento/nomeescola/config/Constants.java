/*
 * Shared key parts and the server base address. LocalStorage joins a user key, a dot, and a prefix
 * plus an entry id, so user 1's answer to entry 7 is stored under "user_1.answer_7".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.config;

public final class Constants {

    public static final String USER_KEY_PREFIX = "user_";
    public static final String EVENTS_KEY = "events";
    public static final String ANSWER_KEY = "answer_";
    public static final String STATUS_KEY = "status_";
    public static final String ENTRY_KEY = "entry_";

    public static final String API_URL = "https://school.example/api";

    /** When set, this system property replaces API_URL in each request. */
    public static final String API_URL_PROPERTY = "school.api.url";
}
