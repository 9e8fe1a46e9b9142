package com.valnoto.scan.npsychic.bean

/**
 * Text recognition answer: one WordsResultBean per recognized line.
 */
class ScanBeanSR {
    var log_id: Long = 0
    var words_result_num: Int = 0
    var words_result: MutableList<WordsResultBean>? = null

    class WordsResultBean {
        var words: String? = null
    }
}
