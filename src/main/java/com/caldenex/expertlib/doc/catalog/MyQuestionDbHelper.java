/*
 * SQLiteOpenHelper that creates the myquestion table the first time the database opens. The
 * database file is named after the table passed in, at schema version 1.
 */
package com.caldenex.expertlib.doc.catalog;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MyQuestionDbHelper extends SQLiteOpenHelper {
    /**
     * del, isend, status and type are NOT NULL with default 0, so inserts may leave them out.
     */
    final String createSql = "CREATE TABLE myquestion (id integer primary key autoincrement, qid integer, title Varchar(250) DEFAULT NULL,datetime Varchar(50) DEFAULT NULL,del Smallint  NOT NULL DEFAULT 0,userid Varchar(30) DEFAULT NULL,isend Smallint  NOT NULL DEFAULT 0,isnew Smallint DEFAULT 0,status integer  NOT NULL DEFAULT 0,type integer  NOT NULL DEFAULT 0,imagepath Varchar(200) )";

    public MyQuestionDbHelper(String table) {
        super(com.caldenex.expertlib.app.AppContext.getContext(), table, null, 1);
    }

    @Override
    public final synchronized void close() {
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL(createSql);
    }

    /**
     * No upgrade steps. With the version fixed at 1 this is never called.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
    }
}
