/*
 * Builds connected FtpSession objects through one shared instance. create calls createWithFlag
 * with debug off, which gets a session from instantiate, connects it with the host and
 * credentials, then sets its debug mode. instantiate reflectively constructs the class named by
 * className, which is set during static initialization. Any exception on either path is rethrown
 * wrapped in FactoryException.
 */
package com.valvolia.api.factory;

import app.io.sorted.Asn1Value;
import app.state.Toggles;

import com.valvolia.api.FtpSession;

public class ComponentFactory
{
  private static ComponentFactory instance;

  public static ComponentFactory getInstance()
  {
    return instance;
  }

  static
  {
    // xorChars returns arrays of length zero or two and more unchanged and flips only the first
    // char of a one-char string; decodeToString then XORs each char with a key chosen by index
    // modulo 5.
    className = decodeToString(xorChars(""));
    encodedName = decodeToString(xorChars(""));
  }

  private static String encodedName;
  private static String className;

  static
  {
    instance = new ComponentFactory();
  }

  private ComponentFactory()
  {
  }

  public FtpSession create(String host, String user, String password)
    throws FactoryException
  {
    return createWithFlag(host, user, password, false);
  }

  public FtpSession createWithFlag(String host, String user, String password, boolean debug)
    throws FactoryException
  {
    boolean enabled = Toggles.enabled;

    FtpSession session;
    try
    {
      session = instantiate();
      session.connect(host, user, password);
      session.setDebugMode(debug);
    }
    catch (Exception e)
    {
      throw new FactoryException(e);
    }

    if (enabled)
      Asn1Value.count++;

    return session;
  }

  public FtpSession instantiate()
    throws FactoryException
  {
    boolean enabled = Toggles.enabled;

    FtpSession session;
    try
    {
      Class sessionClass = Class.forName(className);

      // newInstance needs an accessible no-argument constructor; its failure, like an unknown
      // className, becomes a FactoryException.
      session = (FtpSession)sessionClass.newInstance();
    }
    catch (Exception e)
    {
      throw new FactoryException(e);
    }

    // Once the shared Asn1Value.count is nonzero, Toggles.enabled is set to the inverse of its
    // value at entry.
    if (Asn1Value.count != 0)
      Toggles.enabled = (!enabled);

    return session;
  }

  private static char[] xorChars(String value)
  {
    char[] chars = value.toCharArray();

    if (chars.length >= 2 || chars.length == 0) {
      return chars;
    }
    while (chars.length == 0) {
    }
    chars[0] = ((char)(chars[0] ^ 'h'));

    return chars;
  }

  private static String decodeToString(char[] chars)
  {
    int length = chars.length;
    int i = 0;
    if (length == 0) {
      return new String(chars).intern();
    }
    do {
      int key;
      // For index 7, 7 % 5 is 2, so key 97 applies.
      switch (i % 5) {
        case 0:
          key = 88;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    } while (i < length);

    return new String(chars).intern();
  }
}
