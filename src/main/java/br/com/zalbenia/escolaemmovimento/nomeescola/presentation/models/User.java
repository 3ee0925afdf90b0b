/*
 * Holds a user's id and request token. LocalStorage builds the user key from the id; for example,
 * id 1 gives "user_1".
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

public class User {

    private final int id;
    private final String token;

    /**
     * The id keeps the user's data apart on the device; the token signs the requests.
     */
    public User(int id, String token) {
        this.id = id;
        this.token = token;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
