/*
 * Opens the version-1 myplus database through the app-wide context and, on first creation, creates
 * the myplus table of appointments, whose status and cancle columns are non-null integers
 * defaulting to 0.
 */
package com.caldenex.expertlib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldenex.expertlib.app.AppContext;

public final class MyPlusHelper extends SQLiteOpenHelper
{
  final String createSql = "CREATE TABLE myplus (id integer primary key autoincrement, pid integer, userid Varchar(30) DEFAULT NULL,expertname Varchar(250) DEFAULT NULL,patientname Varchar(250) DEFAULT NULL,appointment Varchar(50) DEFAULT NULL,state Varchar(50) DEFAULT NULL,status integer  NOT NULL DEFAULT 0,cancle Smallint  NOT NULL DEFAULT 0)";

  public MyPlusHelper(String name)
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
   * No migration runs, so changing the version passed to super keeps the old table as it is.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
