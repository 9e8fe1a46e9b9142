/*
 * Immutable carrier for one string message; the constructor is private, so instances come only
 * from getInstance.
 */
package com.valnoto.scan.npsychic.bean;

/**
 * 事件传输包装类
 */

public class MessageWrapSR {
    public final String message;

    public static MessageWrapSR getInstance(String message) {
        return new MessageWrapSR(message);
    }

    private MessageWrapSR(String message) {
        this.message = message;
    }
}
