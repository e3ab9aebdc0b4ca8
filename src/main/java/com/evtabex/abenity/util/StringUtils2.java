package com.evtabex.abenity.util;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;

public class StringUtils2 {

    public static String stripHtml(String text) {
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
                String t_line = line.substring(1);
                int index = 0;

                boolean stop = false;
                while (!stop) {
                    // A quote that does not start a doubled pair ends the field only when a comma
                    // or the line end follows it.
                    if (t_line.indexOf("\"", index) < 0) {
                        // No such quote is left, so the field runs to the line end.
                        index = t_line.length();
                        stop = true;
                    } else if (t_line.indexOf("\"", index) != t_line.indexOf("\"\"", index)) {
                        int quoteIndex = t_line.indexOf("\"", index);
                        if ((quoteIndex + 1 >= t_line.length()) || t_line.charAt(quoteIndex + 1) == delimiter) {
                            index = quoteIndex;
                            stop = true;
                        } else {
                            index = quoteIndex + 1;
                        }
                    } else {
                        index = t_line.indexOf("\"", index) + 1;
                    }
                }

                element = t_line.substring(0, index);
                t_line = t_line.substring(Math.min(index + 1, t_line.length()));
                if (t_line.startsWith(delimiterString)) {
                    t_line = t_line.substring(1);
                }
                line = t_line;
                // Doubled quotes collapse to one, so "a""b" becomes a"b.
                element = element.replace("\"\"", "\"");

            } else {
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
