package app.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Text content, read whole from its stream when it is created. */
public class TextContentReader {
    private final String text;

    public TextContentReader(InputStream in) throws IOException {
        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public String toString() {
        return text;
    }
}
