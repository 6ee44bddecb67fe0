/*
 * Holds the state for scanning a byte range. mark is the scan position and limit its bound, while
 * start and end mark the last token found. The separator defaults to comma (44), and the three
 * boolean flags start true. convertCase and extract turn the token span into a String. restore
 * narrows the range to a found token's span, and reset rewinds mark to origin.
 */
package org.w3c.config.nodes;

class ScanCursor {
    int mark = -1;
    boolean active;
    boolean trimmed;
    boolean enabled;
    byte separator;

    int limit;
    int origin;
    int start;
    int end;

    /**
     * Changes ASCII letters in the caller's array in place, only within start to end; for example
     * 'A' (65) becomes 'a' (97).
     */
    final String convertCase(byte[] targetData, boolean lowerCase) {
        if (lowerCase) {
            for (int i = start; i < end; i++)
                targetData[i] = (targetData[i] >= 65 && targetData[i] <= 90) ? (byte) (targetData[i] - 65 + 97): targetData[i];
        } else {
            for (int i = start; i < end; i++)
                targetData[i] = (targetData[i] >= 97 && targetData[i] <= 122) ? (byte) (targetData[i] - 97 + 65): targetData[i];
        }
        return new String(targetData, 0, start, end - start);
    }

    final String extract(byte[] extractData) {
        return new String(extractData, 0, start, end - start);
    }

    /**
     * A found token at 4 to 9 gives mark 4 and limit 9.
     */
    final void restore(ScanCursor found) {
        this.mark = found.start;
        this.limit = found.end;
    }

    final void reset() {
        // While origin is still -1 from construction, mark becomes -1 as well.
        this.mark = this.origin;
        this.start =  -1;
        this.end = -1;
    }

    ScanCursor(int startIdx, int endIdx) {
        this.origin =  -1;
        this.start = -1;
        this.end = -1;
        this.limit =  -1;
        this.active = true;
        this.trimmed = true;
        this.enabled = true;
        this.separator = 44;
        this.mark = startIdx;
        this.limit = endIdx;
    }

    /**
     * This form leaves limit at -1.
     */
    ScanCursor(int startIdx) {
        this.origin =  -1;
        this.start = -1;
        this.end = -1;
        this.limit =  -1;
        this.active = true;
        this.trimmed = true;
        this.enabled = true;
        this.separator = 44;
        this.mark = startIdx;
    }

    ScanCursor() {
        this.origin =  -1;
        this.start = -1;
        this.end = -1;
        this.limit =  -1;
        this.active = true;
        this.trimmed = true;
        this.enabled = true;
        this.separator = 44;
    }
}
