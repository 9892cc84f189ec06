package com.cyrevel.itembanklibrary.utils;

public class TxtUtils {

    /**
     * The text with every run of spaces, tabs, line breaks and full-width spaces made one space,
     * and none at either end.
     */
    public static String getTextOneSpace(String text) {
        return text == null ? "" : text.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /**
     * The index-th character of the text (spaces and punctuation not counted) with the
     * punctuation that touches it: what follows it, e.g. "好！", or else what precedes it, e.g.
     * "“我". The word itself when that character is not the word.
     */
    public static String getWordWithPun(String text, String word, int index) {
        int count = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || isPunctuation(c)) {
                continue;
            }
            count++;
            if (count == index) {
                if (!text.startsWith(word, i)) {
                    return word;
                }
                int end = i + word.length();
                int after = end;
                while (after < text.length() && isPunctuation(text.charAt(after))) {
                    after++;
                }
                if (after > end) {
                    return text.substring(i, after);
                }
                int before = i;
                while (before > 0 && isPunctuation(text.charAt(before - 1))) {
                    before--;
                }
                return text.substring(before, end);
            }
        }
        return word;
    }

    private static boolean isPunctuation(char c) {
        int type = Character.getType(c);
        return type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION
                || type == Character.START_PUNCTUATION || type == Character.END_PUNCTUATION
                || type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION
                || type == Character.OTHER_PUNCTUATION;
    }
}
