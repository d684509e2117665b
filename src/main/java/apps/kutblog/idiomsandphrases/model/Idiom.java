/*
 * Holds one idiom's id, word, meaning and example, plus a bookmark flag that MainActivity flips
 * and persists.
 */
package apps.kutblog.idiomsandphrases.model;

import java.util.Comparator;

public class Idiom implements Comparator {
    private int id;
    private String word, meaning, example;
    private boolean bookmarked;

    public Idiom(int id, String word, String meaning, String example, boolean bookmarked) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.example = example;
        this.bookmarked = bookmarked;
    }

    public int getId() {
        return id;
    }

    /**
     * Uses plain String.compareTo, which is case-sensitive, so "Zoo" sorts before "apple"; a null
     * s1 throws NullPointerException.
     */
    public int compareWords(String s1, String s2) {
        return s1.compareTo(s2);
    }

    public void setBookmarked(boolean status) {
        bookmarked = status;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getExample() {
        return example;
    }

    /**
     * Ignores this instance's fields and compares the two arguments as Strings; arguments of any
     * other type make the cast throw ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return compareWords((String) o1, (String) o2);
    }

    public boolean isBookmarked() {
        return bookmarked;
    }
}
