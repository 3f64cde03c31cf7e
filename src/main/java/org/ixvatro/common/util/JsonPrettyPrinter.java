/*
 * Reformats a JSON string one character at a time. It adds a newline and tabWidth spaces per
 * nesting level after each opening bracket and comma, and before each closing bracket, plus a
 * space after each colon. Quote tracking leaves characters inside string literals untouched.
 */
package org.ixvatro.common.util;

/**
 * 
 * <p>Title: OpenAD</p>
 * <p>Description: Utility class for JSON data parse & format. </p>
 *
 */
public class JsonPrettyPrinter {
    public static final int tabWidth = 4;
    public static String prettyPrintJson(String json) {
        String result = "";
        boolean inDoubleQuotedString = false, escaped = false;
        int column = 0;
        for (char c : json.toCharArray()) {
            switch (c) {
            case '}':
            case ']':
                // Clamped at zero so an unmatched closing bracket cannot give strrepeat a negative
                // count.
                if (!inDoubleQuotedString) { column = Math.max(0, column - 1); result += "\n" + strrepeat(" ", column * tabWidth); }
                break;
            }
            result += c;
            switch (c) {
            case '{':
            case '[':
                if (!inDoubleQuotedString) { column++; result += "\n" + strrepeat(" ", column * tabWidth); }
                break;
            case ',':
                if (!inDoubleQuotedString) { result += "\n" + strrepeat(" ", column * tabWidth); }
                break;
            case '"':
                if (!escaped)
                    inDoubleQuotedString = !inDoubleQuotedString;
                break;
            case ':':
                if (!inDoubleQuotedString) { result += " "; }
                break;
            }
            // A backslash escapes only the next character: in a backslash, backslash, quote run,
            // the second backslash clears escaped, so the quote still toggles string state.
            escaped = (!escaped && c == '\\');
        }
        return result;
    }
    private static String strrepeat(String s, int count) {
        assert count >= 0;
        String result = "";
        for (int i = 0; i != count; ++i)
            result += s;
        return result;
    }
}
