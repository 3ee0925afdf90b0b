/*
 * Unchangeable request data for adding, editing or deleting an event. EventJsonBuilder sends the
 * id as "IdEvento" and the other fields as "Titulo", "Data" and "Descricao". For deletion the
 * tests pass only the id, with null title, date and description.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.event.request;

public class EventRequest {

    private final int id;
    private final String title;
    private final String date;
    private final String description;

    /**
     * Adding an event ignores the id: the server gives one.
     */
    public EventRequest(int id, String title, String date, String description) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.description = description;
    }

    public int getId() {
        return id;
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
