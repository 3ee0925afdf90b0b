/*
 * An entry whose title, date and description are fixed at construction. Only the inherited answer
 * can change, so LocalStorage replaces a stored event whole rather than editing it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;

public class Event extends NewsEntry {

    private final String title;
    private final String date;
    private final String description;

    public Event(int id, String title, String date, String description) {
        super(id);
        this.title = title;
        this.date = date;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
