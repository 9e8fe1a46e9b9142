package com.valnoto.scan.npsychic.bean

/**
 * The feedback text sent to the server.
 */
data class FeedbackBeanSR(var content: String)
