/*
 * Polls a Heartbeat's session about every count seconds while its running flag stays set, and
 * clears that flag when the session is missing, reports not alive, or throws. The running, paused,
 * count and thread fields of Heartbeat are shared with other code, which can stop or pause the
 * loop between checks. In the normal flow the loop ends through Heartbeat.clearThread, and then
 * the heartbeat's thread reference is cleared.
 */
package app.chat;

import app.config.Flags;
import com.valvolia.api.FtpSession;

class HeartbeatThread extends Thread {
   private final Heartbeat heartbeat;

   HeartbeatThread(Heartbeat hbt, String name) {
      super(name);
      this.heartbeat = hbt;
   }

   public void run() {
      boolean altFlow = Flags.altFlow;

      finish: {
         try {
            while(this.heartbeat.running) {
               int first = 0;
               // A pending pause skips one liveness check and is reset here, but the wait below
               // still runs, so only a single cycle is dropped.
               if (!altFlow && this.heartbeat.paused) {
                  this.heartbeat.paused = false;
               } else {
                  FtpSession session = this.heartbeat.getSession();
                  // A null session ends the loop; in the alt flow this guard is skipped and the
                  // null dereference below is caught as an exception.
                  if (!altFlow && session == null) {
                     this.heartbeat.running = false;
                  } else {
                     try {
                        boolean alive = session.isAlive();
                        if (altFlow) {
                           first = alive ? 1 : 0;
                        } else if (!alive) {
                           this.heartbeat.running = false;
                        }
                     } catch (Exception ex) {
                        this.heartbeat.running = false;
                     }
                  }
               }

               // waits up to count seconds before the next check, stopping early once running is cleared
               for(int i = first; i < this.heartbeat.count; ++i) {
                  // In the alt flow the first waiting step leaves both loops through the label,
                  // skipping clearThread; with count 3 and first 1 this happens at i = 1.
                  if (altFlow) {
                     break finish;
                  }

                  if (!this.heartbeat.running) {
                     break;
                  }

                  Thread.sleep(1000L);
               }
            }
         } catch (Exception ex) {
         }

         // Reached after the loop ends normally or after an exception, including an interrupted
         // sleep, which is swallowed above.
         Heartbeat.clearThread(this.heartbeat);
      }

      this.heartbeat.thread = null;
   }
}
