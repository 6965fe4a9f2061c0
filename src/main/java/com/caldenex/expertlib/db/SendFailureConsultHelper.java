/*
 * Opens a version-1 SQLite database named by the caller through the app-wide context and, on first
 * creation, creates the sendfailureconsultdetail table, where qid and uid are required and status
 * defaults to 1.
 */
package com.caldenex.expertlib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldenex.expertlib.app.AppContext;

public final class SendFailureConsultHelper extends SQLiteOpenHelper
{
  final String createSql = "CREATE TABLE sendfailureconsultdetail (id integer primary key autoincrement,qid Varchar(20) NOT NULL,uid Varchar(20) NOT NULL,type Varchar(80) DEFAULT NULL,createtime Varchar(100) DEFAULT NULL,content Varchar(500) DEFAULT NULL,status integer DEFAULT 1,image Varchar(200))";

  public SendFailureConsultHelper(String name)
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
   * Empty, so no migration runs on a version change.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
  }
}
