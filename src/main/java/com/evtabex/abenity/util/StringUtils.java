/*
 * Small text helpers: stripHtml turns line breaks into newlines and removes tags with a pattern,
 * fromHtml lets the platform parser produce plain text, parseCsvLine splits one comma-separated
 * line into fields, and capitalize upper-cases the first character. The methods are static and
 * share no state.
 */
package com.evtabex.abenity.util;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;

public class StringUtils {

    public static String stripHtml(String text) {
        // Null and empty text are returned unchanged.
        if (TextUtils.isEmpty(text)) return text;
        // Line breaks must become newlines first, because the non-greedy tag pattern removes every
        // tag, <br /> included.
        return text.replaceAll("<br />", "\n").replaceAll("\\<.*?>", "");
    }

    public static String fromHtml(String text) {
        return Html.fromHtml(text).toString();
    }

    // splits a CSV line, honouring quoted fields with doubled quotes inside
    public static ArrayList<String> parseCsvLine(String line) {
        ArrayList<String> list = new ArrayList<>();
        char delimiter = ',';

        String delimiterString = String.valueOf(delimiter);
        // Runs while a comma remains. The text after the last comma is added only when non-empty,
        // so "a,b," gives [a, b] with no empty last field.
        while (line.contains(delimiterString)) {

            String element;
            if (line.startsWith("\"")) {
                String rest = line.substring(1);
                int index = 0;

                boolean stop = false;
                while (!stop) {
                    // A quote that does not start a doubled pair ends the field only when a comma
                    // or the line end follows it.
                    if (rest.indexOf("\"", index) < 0) {
                        // No such quote is left, so the field runs to the line end.
                        index = rest.length();
                        stop = true;
                    } else if (rest.indexOf("\"", index) != rest.indexOf("\"\"", index)) {
                        int quoteIndex = rest.indexOf("\"", index);
                        if ((quoteIndex + 1 >= rest.length()) || rest.charAt(quoteIndex + 1) == delimiter) {
                            index = quoteIndex;
                            stop = true;
                        } else {
                            index = quoteIndex + 1;
                        }
                    } else {
                        // Moves onto the second quote of the pair. The next pass sees that quote
                        // as a single quote followed by text and steps past it, so the pair stays
                        // in the field.
                        index = rest.indexOf("\"", index) + 1;
                    }
                }

                // Example: for "a,b",c the rest is a,b",c. The quote at 3 is followed by a comma,
                // so the field is a,b, and the remaining line becomes c, giving [a,b, c].
                element = rest.substring(0, index);
                rest = rest.substring(Math.min(index + 1, rest.length()));
                // Drops the comma that follows the closing quote.
                if (rest.startsWith(delimiterString)) {
                    rest = rest.substring(1);
                }
                line = rest;
                // Doubled quotes collapse to one, so "a""b" becomes a"b.
                element = element.replace("\"\"", "\"");

            } else {
                // An unquoted field runs to the next comma, so "a,,b" yields a, then an empty
                // field, then b.
                int index = line.indexOf(delimiterString);
                element = line.substring(0, index);
                line = line.substring(index+1);
            }
            list.add(element);
        }
        if (line.length() > 0) {
            list.add(line);
        }
        return list;
    }

    public static String capitalize(String name) {
        if (TextUtils.isEmpty(name))
            return name;

        // Only the first character is upper-cased, using the default locale.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
