package com.game.app.util;

/** Turns the SDKs' and the config's text numbers into ints. */
public final class ErrorCodeMapper {
    private ErrorCodeMapper() {
    }

    /** An SDK's text error code as an int; text that is not a number gives 0. */
    public static int map(String code) {
        return parseIntOrDefault(code, 0);
    }

    public static int parseIntOrDefault(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String value) {
        return parseIntOrDefault(value, 0);
    }
}
