/*
 * Runs on the event thread after MainController's Remove button. It removes each selected value
 * from the controller's shared Vector and reports them through the change listener. If the shown
 * entry was selected, it then shows whatever getCurrent picks. With nothing selected it shows a
 * message instead, and any exception is logged rather than thrown.
 */
package app.ui.widgets;

import java.util.Vector;

import app.log.ErrorLogger;

class RemoveEntriesTask implements Runnable {
    private final MainController controller;
    private static String messageKey;

    RemoveEntriesTask(MainController panel) {
        this.controller = panel;
    }

    public void run() {
        boolean flag = false;
        try {
            Vector items = controller.selectionList.getSelectedValues();
            if (flag) {
            } else if (items == null || items.size() == 0) {
                // The message text is looked up under messageKey in the localized messages.
                controller.showMessage(controller.messages.getString(messageKey));
            } else {
                // Read before itemsRemoved refreshes the list, since setting new list data clears
                // the JList selection.
                boolean selected = items.size() != 0 && controller.selectionList.isCurrentSelected();
                int i = 0;
                while (i < items.size()) {
                    // Vector.remove(Object) drops the first equal element for each selected value.
                    controller.entries.remove(items.elementAt(i));
                    i++;
                    if (flag)
                        break;
                }
                controller.changeListener.itemsRemoved(items);
                // getCurrent falls back to the first remaining entry, or null when the Vector is
                // empty, which showItem shows as a blank label.
                if (!flag && selected)
                    controller.showItem(controller.selectionList.getCurrent());
            }
        } catch (Exception e) {
            // Failures are logged here and not passed on to the event thread.
            ErrorLogger.log(e);
        }
    }

    // XOR-decodes the message key
    static {
        String s = "";
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:  key = 'r'; break;
                case 1:  key = '-'; break;
                case 2:  key = '\\'; break;
                case 3:  key = 'v'; break;
                default: key = 'L'; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        messageKey = new String(chars).intern();
    }
}
