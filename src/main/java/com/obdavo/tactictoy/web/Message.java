/*
 * Plain mutable holder pairing an index with a writer and content string.
 */
package com.obdavo.tactictoy.web;

public class Message {
    public int ind;
    public String writer, content;

    public Message(int ind, String writer, String content) {
        this.ind = ind;
        this.writer = writer;
        this.content = content;
    }
}
