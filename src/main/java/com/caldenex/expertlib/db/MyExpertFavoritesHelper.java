/*
 * Opens a version-1 SQLite database through the app-wide context and, when the database is first
 * created, builds the myexpertfavorites table of saved experts, with a del flag that defaults to
 * 0.
 */
package com.caldenex.expertlib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldenex.expertlib.app.AppContext;

public final class MyExpertFavoritesHelper extends SQLiteOpenHelper
{
  final String createSql = "create table myexpertfavorites(id integer primary key autoincrement, expertid long,title Varchar(50) DEFAULT NULL,expertname Varchar(50) DEFAULT NULL,department Varchar(50) DEFAULT NULL,speciality Varchar(250) DEFAULT NULL,userid Varchar(30) DEFAULT NULL ,del Smallint  NOT NULL DEFAULT 0,hospital Varchar(50) DEFAULT NULL)";

  public MyExpertFavoritesHelper(String name)
  {
    super(AppContext.getContext(), name, null, 1);
  }

  @Override
  public final synchronized void close()
  {
    super.close();
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    database.execSQL(this.createSql);
  }

  /**
   * Empty, so raising the version passed to super leaves the existing schema untouched.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
