/*
 * Holds one sentence entry: its id, a word, an example sentence, the translation of each, and the
 * number and name of its folder. Every string starts null and folder starts at 0.
 */
package com.bramevo.model;

public class SentenceItem {

    private String id;
    private String word;
    private String sentence;
    private String wordTranslation;
    private String sentenceTranslation;
    /**
     * An int, unlike id, filled in SentencesFragment from the numeric "folder" key of each server
     * entry.
     */
    private int folder;
    private String folderName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getWordTranslation() {
        return wordTranslation;
    }

    public void setWordTranslation(String wordTranslation) {
        this.wordTranslation = wordTranslation;
    }

    public String getSentenceTranslation() {
        return sentenceTranslation;
    }

    public void setSentenceTranslation(String sentenceTranslation) {
        this.sentenceTranslation = sentenceTranslation;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
