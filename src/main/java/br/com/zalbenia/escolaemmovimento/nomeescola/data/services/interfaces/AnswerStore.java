/*
 * The key argument is a prefix, such as ANSWER_KEY or STATUS_KEY, and LocalStorage appends the
 * entry id to it when storing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.interfaces;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsEntry;

/**
 * Keeps the user's answer to an entry, and its status, on the device: LocalStorage.
 */
public interface AnswerStore {

    void saveAnswer(User user, NewsEntry entry, String key);

    void saveStatus(User user, NewsEntry entry, String key);
}
