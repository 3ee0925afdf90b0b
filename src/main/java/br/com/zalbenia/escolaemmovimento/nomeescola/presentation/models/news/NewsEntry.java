/*
 * Base of events and messages: a fixed id and a changeable answer. The answer stays null until
 * set, and it is what the status calls send and store.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news;

public abstract class NewsEntry {

    private final int id;
    private String answer;

    protected NewsEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
