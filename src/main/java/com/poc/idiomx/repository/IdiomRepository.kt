/*
 * A thin layer over the idiom DAO that stores two dictionary record types and reads them back.
 * Lookups return either one nullable IdiomBean or lists of IdiomBean2.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.IdiomBean
import com.poc.idiomx.persistence.db.IdiomBean2

class IdiomRepository : HttpRepository() {

    private val idiomDao = AppDatabase.getInstance().idiomDao()

    /**
     * 添加成语字典（2）
     */
    fun addIdiomBean2(bean: IdiomBean2) {
        // Both add methods call a DAO method with the same name, and the argument type picks which
        // overload runs and so which record kind is stored.
        idiomDao.addIdiomBean(bean)
    }

    /**
     * 添加成语字典
     */
    fun addIdiomBean(bean: IdiomBean) {
        idiomDao.addIdiomBean(bean)
    }

    /**
     * 清空数据
     */
    fun clearIdioms() {
        idiomDao.deleteAllBeans()
    }

    /**
     * 是否有成语字典数据
     */
    fun hasIdiomDicData(): Boolean {
        // Any positive row count means data is present, and a count of zero gives false.
        return idiomDao.getIdiomDicDataCount() > 0
    }

    /**
     * 获取idiomBean
     */
    fun getIdiomBean(words: String): IdiomBean? {
        // A missing entry comes back as null.
        return idiomDao.loadIdiomBean(words)
    }

    /**
     * 根据alphabet获取数据
     */
    fun getBeansByAlphabet(alphabet: String): List<IdiomBean2> {
        return idiomDao.loadBeanWithAlphabet(alphabet)
    }

    /**
     * 获取全部匹配的数据
     */
    fun getBeansByWord(words: String): List<IdiomBean2> {
        // This returns every IdiomBean2 that matches as a list, while getIdiomBean returns at most
        // one IdiomBean for a word.
        return idiomDao.loadBeansWithWord(words)
    }

}
