/*
 * Turns the header text into one Challenge per comma-separated item and joins them back with ", "
 * when encoded; add() calls prepare() first, then replaces the array and clears the stored text.
 */
package org.w3c.config.nodes;

/** A header value that is a comma-separated list of authentication challenges. */
public class ChallengeList extends AbstractTextBuffer {
  Challenge[] challenges;

  protected void build() {
    String[] items = ByteScanner.split(data, offset, end);
    challenges = new Challenge[items.length];
    for (int i = 0; i < items.length; i++) {
      challenges[i] = new Challenge();
      challenges[i].setText(items[i]);
    }
  }

  protected void encode() {
    ByteBuilder text = new ByteBuilder();
    text.appendList(challenges);
    data = text.toByteArray();
  }

  public Object duplicate() {
    prepare();
    return challenges;
  }

  public void add(Challenge challenge) {
    prepare();
    // The array is replaced rather than written into, so an array passed to the constructor is
    // never changed by add().
    Challenge[] grown = new Challenge[challenges.length + 1];
    System.arraycopy(challenges, 0, grown, 0, challenges.length);
    grown[challenges.length] = challenge;
    challenges = grown;
    clearData();
  }

  ChallengeList(Challenge[] challenges) {
    this.prepared = true;
    this.challenges = challenges;
  }

  ChallengeList(Challenge challenge) {
    this(new Challenge[] {challenge});
  }

  public ChallengeList() {
  }
}
