package com.poc.idiomx.repository

import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.WordGuessBean
import com.poc.idiomx.persistence.db.WordGuessDao

/**
 * Repository for locally stored word guess records.
 */
class WordGuessRepository : HttpRepository() {
    /**
     * The DAO is fetched once, when the repository is constructed.
     */
    private val wordGuessDao: WordGuessDao = AppDatabase.getInstance().wordGuessDao()

    /**
     * Returns all stored word guess records.
     *
     * Local-only: reads from Room.
     */
    fun getWordGuesses() = wordGuessDao.loadWordGuessBeans()

    /**
     * Stores a word guess record.
     *
     * Local-only: writes to Room.
     */
    fun addWordGuess(bean: WordGuessBean) {
        // This write is synchronous and blocks the caller, so keep it off the main thread.
        wordGuessDao.addWordGuessBean(bean)
    }

}
