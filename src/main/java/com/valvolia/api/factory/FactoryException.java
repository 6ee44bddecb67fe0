/*
 * Carries factory failures as a ChainedException, built from either a message or a causing
 * exception.
 */
package com.valvolia.api.factory;

import com.valvolia.util.ChainedException;

public class FactoryException extends ChainedException
{
  public FactoryException(final String message)
  {
    super(message);
  }

  public FactoryException(final Exception cause)
  {
    super(cause);
  }
}
