package desk.server;

import app.model.Repository;

/**
 * Hands the server its repository. The server only holds it, and no store is
 * configured for it, so there is none.
 */
public class RepositoryFactory
{
  public static RepositoryFactory getInstance()
  {
    return factory;
  }

  public Repository getRepository()
  {
    return repository;
  }

  private static final RepositoryFactory factory = new RepositoryFactory();
  private Repository repository;
}
