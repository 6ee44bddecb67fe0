/*
 * Declares the operations a chat client exposes: status listener registration, packet and event
 * hooks, connecting, authenticating or creating an account, sending messages, joining rooms,
 * reading settings as an item tree, and lifecycle control from open through start, pause, stop,
 * reset and close.
 */
package app.chat;

import java.util.List;

import app.ui.widgets.ItemTree;
import sf.progress.ProgressListener;

public interface ChatClient {
   void addListener(StatusListener listener);

   void removeListener(StatusListener listener);

   void onPacket(ProgressListener progressListener);

   void onEvent(ControlPanel panel);

   void open();

   void authenticate(String host, String port, String user, String password);

   void createAccount(String host, String port, String user, String password);

   void sendMessage(String message);

   void joinRoom(String room);

   ItemTree getSettings();

   void close();

   void refresh();

   String getStatus();

   void reset();

   void setItems(List items);

   void start();

   void stop();

   void pause();
}
