/*
 * Checks that Tokenizer returns words, the "=" delimiter and quoted strings with backslash escapes
 * removed, and that a pushed-back token comes out before the rest.
 */
package com.example.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TokenizerTest {
    @Test
    public void splitsWordsDelimitersAndQuotedStrings() {
        Tokenizer t = new Tokenizer(" name=\"a \\\"b\\\" c\" \"plain\" rest");
        assertEquals("name", t.nextToken());
        assertEquals("=", t.nextToken());
        assertEquals("a \"b\" c", t.nextToken());
        assertEquals("plain", t.nextToken());
        t.pushBack("again");
        assertEquals("again", t.nextToken());
        assertEquals("rest", t.nextToken());
        assertFalse(t.hasMoreTokens());
        // Inside quotes an escaped backslash becomes a single backslash.
        assertEquals("a\\b", new Tokenizer("\"a\\\\b\"").nextToken());
    }
}
