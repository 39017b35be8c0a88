package sdk.common.text.builder;

/** Builds keys and texts from parts. */
public class StringKeys {

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
