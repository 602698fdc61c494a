package com.bramevo.model;

/**
 * Plain holder for a text, its translation and a note. All fields start null.
 */
public class Box {

    private String text;
    private String translation;
	private String note;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
