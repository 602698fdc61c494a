/*
 * Holds one word entry: its id, the word text and its meaning. All three are strings and start
 * null.
 */
package com.bramevo.model;

public class Item {

    private String id, text, meaning;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
