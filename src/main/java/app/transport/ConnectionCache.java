/*
 * Caches CacheEntry objects in lists grouped by the key an engine supplies, hands back the first
 * fresh, usable entry that matches a value, and drops expired or unusable ones. Both get and store
 * are synchronized and call cleanup before touching the table, so the sweep and the lookup run
 * under one lock. cleanup runs at most once per interval and walks each list backwards, removing
 * stale entries and then any key whose list is left empty. An entry's age is compared with a
 * configurable timeout, and an entry found too old is released when it is checked.
 */
package app.transport;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConnectionCache extends AbstractCache {
   /**
    * Maps each key from TlsEngine.getKey to a Vector of CacheEntry objects, kept in insertion
    * order except where store overwrites slot 0.
    */
   private Hashtable entries;
   /**
    * Entry lifetime in milliseconds; setTimeout and getTimeout convert to and from seconds.
    */
   private long timeout;
   /**
    * Raised when store appends an entry and lowered when cleanup removes one; overwriting slot 0
    * leaves it unchanged.
    */
   private int entryCount;
   /**
    * Running total of entries removed by cleanup; nothing decrements it.
    */
   private int removedCount;
   /**
    * Starts at -1 so the first cleanup call passes the interval check and runs its sweep.
    */
   private long lastCleanup;

   /**
    * 1,200,000 ms, so a new cache keeps entries for 1200 seconds and getTimeout returns 1200.
    */
   private static final long DEFAULT_TIMEOUT = 1200000L;
   /**
    * A sweep runs only if 300,000 ms (300 seconds) have passed since the last one.
    */
   private static final long CLEANUP_INTERVAL = 300000L;
   /**
    * Fixed texts that toString places before the entry count (index 1), before the removed count
    * (index 3), after each key (index 0) and before each value (index 2).
    */
   private static String[] labels;

   // Each label text is XOR-decoded in place with a five-value key.
   static {
      String[] texts = new String[4];
      char[] chars = "".toCharArray();
      int pos = 0;
      while(pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 69;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 92;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }

      texts[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      pos = 0;
      while(pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 69;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 92;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }

      texts[1] = (new String(chars)).intern();
      chars = "".toCharArray();
      pos = 0;
      while(pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 69;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 92;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }

      texts[2] = (new String(chars)).intern();
      chars = "".toCharArray();
      pos = 0;
      while(pos < chars.length) {
         int key;
         switch(pos % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 69;
            break;
         case 2:
            key = 25;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 92;
         }

         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }

      texts[3] = (new String(chars)).intern();
      labels = texts;
   }

   /**
    * Lists the two counters, then each key followed by one line per cached value; the check flags
    * alternate between testing hasMoreElements and fetching the next element.
    */
   public String toString() {
      boolean flag = Flags.halt;
      StringBuffer buffer = new StringBuffer();
      buffer.append(labels[1] + this.entryCount + '\n');
      buffer.append(labels[3] + this.removedCount + '\n');
      Enumeration keys = this.entries.keys();
      boolean check = !flag;

      while(true) {
         Object key;
         if(check) {
            if(keys.hasMoreElements()) {
               check = false;
               continue;
            }

            key = buffer.toString();
            if(!flag) {
               return (String)key;
            }
         } else {
            key = keys.nextElement();
         }

         buffer.append(key);
         buffer.append(labels[0]);
         Enumeration list = ((Vector)this.entries.get(key)).elements();
         boolean checkEntry = !flag;

         while(true) {
            if(checkEntry) {
               if(!list.hasMoreElements()) {
                  check = true;
                  break;
               }

               checkEntry = false;
               continue;
            }

            Object value = ((CacheEntry)list.nextElement()).getValue();
            buffer.append(labels[2]);
            buffer.append(value);
            buffer.append('\n');
            checkEntry = true;
         }
      }
   }

   /**
    * Stores seconds as milliseconds: setTimeout(90) sets 90000, and a later getTimeout returns 90.
    */
   public void setTimeout(long seconds) {
      this.timeout = 1000L * seconds;
   }

   /**
    * Accepts an entry only if it is usable and still fresh; then a null value matches any entry,
    * while a non-null value must equal the entry's value. A usable but stale entry yields false,
    * and the freshness check has already released it.
    */
   private boolean matches(CacheEntry entry, Object value) {
      boolean flag = Flags.halt;
      boolean usable = entry.isUsable();
      if(!flag) {
         label19: {
            if(usable) {
               Object target = this;
               if(!flag) {
                  if(!this.isValid(entry)) {
                     break label19;
                  }

                  target = value;
               }

               if(!flag) {
                  if(target == null) {
                     return true;
                  }

                  target = value;
               }

               return target.equals(entry.getValue());
            }
         }

         usable = false;
      }

      return usable;
   }

   /**
    * Treats an age up to and including the timeout as fresh: with the 1,200,000 ms default, an age
    * of 1,200,000 gives true, while 1,200,001 releases the entry and gives false.
    */
   private boolean isFresh(CacheEntry entry, long now) {
      long age = now - entry.getTime();
      boolean flag = Flags.halt;
      int result = age < this.timeout?-1:(age == this.timeout?0:1);

      if(!flag) {
         if(result <= 0) {
            result = 1;
         } else {
            entry.release();
            result = 0;
         }
      }

      return (result & 1) != 0;
   }

   private boolean isValid(CacheEntry entry) {
      return this.isFresh(entry, System.currentTimeMillis());
   }

   /**
    * Returns the first matching entry in the key's list order, or null when the engine has no key
    * or nothing matches. A key seen for the first time gets an empty list added, which a later
    * cleanup removes.
    */
   protected synchronized CacheEntry get(TlsEngine engine, Object value) {
      boolean flag = Flags.halt;
      // Sweeping first keeps expired entries out of the scan, although matches still checks each
      // entry's freshness against the current time.
      this.cleanup();
      Object key = engine.getKey();
      if(key == null) {
         return null;
      }

      Enumeration list = this.listFor(key).elements();
      boolean check = !flag;

      while(true) {
         if(check) {
            if(!list.hasMoreElements()) {
               return null;
            }

            check = false;
            continue;
         }

         CacheEntry entry = (CacheEntry)list.nextElement();
         // With Flags.halt false, the first match returns at once; otherwise the scan moves on to
         // the next entry.
         while(this.matches(entry, value)) {
            if(!flag) {
               return entry;
            }
         }

         check = true;
      }
   }

   /**
    * Integer division truncates, so a timeout of 1500 ms reports as 1 second.
    */
   public long getTimeout() {
      return this.timeout / 1000L;
   }

   /**
    * Creates and registers an empty Vector of capacity 2 when the key is absent, so callers always
    * get a list and the table gains a key.
    */
   private Vector listFor(Object key) {
      Vector list = (Vector)this.entries.get(key);
      if(!Flags.halt) {
         if(list == null) {
            Vector created = new Vector(2);
            this.entries.put(key, created);
            list = created;
         }
      }

      return list;
   }

   // Drops unusable and expired entries, at most once per cleanup interval.
   private void cleanup() {
      boolean flag = Flags.halt;
      long now = System.currentTimeMillis();
      if(!flag) {
         if(now - this.lastCleanup < CLEANUP_INTERVAL) {
            return;
         }

         this.lastCleanup = now;
      }

      Enumeration keys = this.entries.keys();
      boolean check = !flag;

      outer:
      while(true) {
         if(check) {
            if(!keys.hasMoreElements()) {
               return;
            }

            check = false;
            continue;
         }

         Object key = keys.nextElement();
         Vector list = (Vector)this.entries.get(key);
         // Walks from the last index down, so removeElementAt never shifts an element that has not
         // yet been visited.
         int pos = list.size() - 1;
         boolean checkPos = !flag;

         while(true) {
            Object item;
            if(checkPos) {
               if(pos >= 0) {
                  checkPos = false;
                  continue;
               }

               item = list;
               if(!flag) {
                  // Drops the key once its list is empty, including lists that get lookups created
                  // and left empty.
                  if(list.size() == 0) {
                     this.entries.remove(key);
                  }

                  check = true;
                  continue outer;
               }
            } else {
               item = list.elementAt(pos);
            }

            CacheEntry entry = (CacheEntry)item;
            if(!flag) {
               // Unusable entries are removed whatever their age; usable ones are removed only if
               // isFresh finds them past the timeout, which also releases them.
               if(entry.isUsable()) {
                  if(!this.isFresh(entry, now)) {
                     list.removeElementAt(pos);
                     --this.entryCount;
                     ++this.removedCount;
                  }
               } else {
                  list.removeElementAt(pos);
                  --this.entryCount;
                  ++this.removedCount;
               }
            } else {
               ++this.removedCount;
            }

            --pos;
            checkPos = true;
         }
      }
   }

   /**
    * Files an entry under the engine's key after a sweep, and does nothing when that key is null.
    */
   protected synchronized void store(TlsEngine engine, CacheEntry entry) {
      boolean flag = Flags.halt;
      this.cleanup();
      Object key = engine.getKey();
      if(key == null) {
         return;
      }

      Vector list = this.listFor(key);
      // Without replace mode, an entry equal to one already listed is ignored. With it, an empty
      // list gets the entry appended and counted, while a non-empty list has slot 0 overwritten
      // and entryCount left as is.
      int mode = engine.isReplace() ? 1 : 0;
      if(!flag) {
         if(mode == 0) {
            if(list.contains(entry)) {
               return;
            }

            list.addElement(entry);
            ++this.entryCount;
            return;
         }

         mode = list.size();
      }

      if(mode == 0) {
         list.addElement(entry);
         ++this.entryCount;
         return;
      }

      list.setElementAt(entry, 0);
   }

   /**
    * Starts with an empty table, the default timeout and zero counters.
    */
   public ConnectionCache() {
      this.entries = new Hashtable();
      this.timeout = DEFAULT_TIMEOUT;
      this.entryCount = 0;
      this.removedCount = 0;
      this.lastCleanup = -1L;
   }
}
