/*
 * Marks the dialog as typed through ConnectionDialog.setTyped on every key-typed event; key
 * presses and releases are ignored.
 */
package app.filelist;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TypingKeyListener implements KeyListener {

  private final ConnectionDialog handler;

  TypingKeyListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void keyReleased(KeyEvent evt) {
  }

  public void keyPressed(KeyEvent evt) {
  }

  public void keyTyped(KeyEvent evt) {
    ConnectionDialog.setTyped(handler, true);
  }
}
