/*
 * Opens a version-1 SQLite database named by the caller through the app-wide context and, on first
 * creation, creates the personalcenter table. Besides the reply columns, the table has a delflag
 * defaulting to 0, an updaflag with no default, and replyby plus five reserve columns that
 * PersonalCenterDao never writes.
 */
package com.caldenex.expertlib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldenex.expertlib.app.AppContext;

public final class PersonalCenterHelper extends SQLiteOpenHelper
{
  final String createSql = "CREATE TABLE personalcenter (id integer primary key autoincrement, dataid Varchar(30) DEFAULT NULL, userid Varchar(30) DEFAULT NULL, title Varchar(256), replydetail Varchar(256),iconUrl Varchar(256), modifytime Varchar(50),channel integer,delflag integer DEFAULT 0,updaflag integer, replyby Varchar(256),reserve1 Varchar(256),reserve2 Varchar(256),reserve3 Varchar(256),reserve4 Varchar(256),reserve5 Varchar(256))";

  public PersonalCenterHelper(String name)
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

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
