/*
 * Lazily creates one shared favorites helper on the first instance, opening the "ask" database.
 */
package com.caldenex.expertlib.db;

public final class MyExpertFavoritesDao
{
  private static MyExpertFavoritesHelper helper = null;
  public static String tableName = "myexpertfavorites";

  public MyExpertFavoritesDao()
  {
    if (helper == null)
      helper = new MyExpertFavoritesHelper(databaseName);
  }

  public static String databaseName = "ask";

}
