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
     * Folds ASCII letters in place within [start, end) of the caller's array and returns that
     * span. start must be set first, because the initial -1 makes the String constructor throw.
     */
    final String convertCase(byte[] targetData, boolean lowerCase) {
        int convertLimit = end;
        int convertStart = start;
        if (lowerCase) {
            byte[] convertData = targetData;
            for (int i = convertStart; i < convertLimit; i++)
                convertData[i] = (targetData[i] >= 65 && targetData[i] <= 90) ? (byte) (targetData[i] - 65 + 97): targetData[i];
        } else {
            byte[] loopData = targetData;
            for (int ub = convertStart; ub < convertLimit; ub++)
                loopData[ub] = (targetData[ub] >= 97 && targetData[ub] <= 122) ? (byte) (targetData[ub] - 97 + 65): targetData[ub];
        }
        // With a zero high byte each folded byte becomes exactly one char.
        return new String(targetData, 0, start, end - start);
    }

    final String extract(byte[] extractData) {
        return new String(extractData, 0, start, end - start);
    }

    /**
     * Resumes scanning over the span another cursor found: its start becomes the mark, its end the
     * limit.
     */
    final void restore(ScanCursor archive) {
        this.mark = archive.start +  0;
        this.limit = archive.end;
    }

    /**
     * Rewinds to origin and clears the span so no stale match survives.
     */
    final void reset() {
        this.mark = this.origin +  0;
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
        // Comma is the default separator.
        this.separator = 44;
        this.mark =  0 + startIdx;
        this.limit = endIdx;
    }

    ScanCursor(int startIdx) {
        this.origin =  -1;
        this.start = -1;
        this.end = -1;
        this.limit =  -1;
        this.active = true;
        this.trimmed = true;
        this.enabled = true;
        this.separator = 44;
        this.mark =  0 + startIdx;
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
