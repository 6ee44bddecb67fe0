/*
 * Runs the owner's task on its own thread. The task is prepared with the model's value and given
 * the input field's text under inputKey, then executed, and a resource message is shown over the
 * frame. The two message keys are set once, in the static block, when the class loads.
 */
package app.filelist;

import javax.swing.JFrame;

import app.config.Dialogs;
import app.log.ErrorLogger;

class StatusDialogThread extends Thread {

  private static String[] messages = new String[2];
  private final MessageHandler owner;
  private final JFrame frame;

  StatusDialogThread(MessageHandler owner, JFrame frame) {
    this.owner = owner;
    this.frame = frame;
  }

  public void run() {
    try {
      owner.task.prepare(owner.model.getValue());
      owner.task.setInput(owner.inputKey, owner.inputField.getText());
      // A true result shows the resource text for messages[1]; false shows the text for
      // messages[0].
      if (owner.task.execute()) {
        Dialogs.showMessage(frame, owner.resources.getString(messages[1]));
      } else {
        Dialogs.showMessage(frame, owner.resources.getString(messages[0]));
      }
      frame.repaint();
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  // the message keys are stored XOR-masked with a five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 33;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static {
    messages[0] = decode("");
    messages[1] = decode("");
  }
}
