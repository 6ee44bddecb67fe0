package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UrlSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileUrlGivesTypeNameAndContent() throws Exception {
        File page = folder.newFile("page.txt");
        Files.write(page.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        UrlSource source = new UrlSource(page.toURI().toURL());

        assertEquals("text/plain", source.getContentType());
        assertTrue(source.getFile(), source.getFile().endsWith("/page.txt"));
        try (InputStream in = source.openStream()) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
