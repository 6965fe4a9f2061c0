/*
 * Stores appointment records per user in the myplus table through one MyPlusHelper, which the
 * first constructed instance creates. The static methods dereference that helper, so an instance
 * must be built before any of them is called. Each method opens the database through the helper
 * and runs one insert, delete, update or query keyed by pid and user id. It then closes the helper
 * before returning, so no connection stays open between calls.
 */
package com.caldenex.expertlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.expertlib.doc.model.AppointmentRecord;

import java.util.LinkedList;
import java.util.List;

public final class MyPlusDao
{
  private static MyPlusHelper helper = null;
  public static String tableName = "myplus";

  public MyPlusDao()
  {
    if (helper == null)
      helper = new MyPlusHelper(databaseName);
  }

  public static String databaseName = "myplus";

  public static boolean deleteByUser(long userId, String pid)
  {
    SQLiteDatabase database = helper.getWritableDatabase();
    String table = tableName;
    String whereClause = "pid = ? AND  userid = ?";
    String[] whereArgs = new String[2];
    whereArgs[0] = pid;
    whereArgs[1] = String.valueOf(userId);
    // delete returns the number of removed rows, and zero means no row matched this pid and user.
    if (database.delete(table, whereClause, whereArgs) > 0)
    {
      helper.close();
      return true;
    }
    helper.close();
    return false;
  }

  public static boolean insertRecord(String pid, String userId, String expertName, String patientName, String appointment, String state)
  {
    ContentValues values = new ContentValues();
    values.put("pid", pid);
    values.put("userid", userId);
    values.put("expertname", expertName);
    values.put("patientname", patientName);
    values.put("appointment", appointment);
    values.put("state", state);
    SQLiteDatabase database = helper.getWritableDatabase();
    String table = tableName;
    // insert returns -1 when SQLite rejects the row.
    if (database.insert(table, null, values) == -1L)
    {
 
      helper.close();
      return false;
    }
    helper.close();
    return true;
  }

  public static List queryByUser(long userId)
  {
 
    LinkedList records = new LinkedList();
    // Rows are ordered by the appointment text, descending, so newest-first order holds only for
    // strings that sort lexically in date order.
    Cursor cursor = helper.getReadableDatabase().query(tableName, new String[] { "pid", "expertname", "patientname", "appointment", "state", "cancle" } , " userid = ?", new String[] { String.valueOf(userId) }, null, null, "appointment DESC");
    if (cursor.getCount() > 0)
    {

      while (cursor.moveToNext())
      {
        AppointmentRecord record = new AppointmentRecord();
        record.setPid(cursor.getString(0));
        record.setExpertName(cursor.getString(1));
        record.setPatientName(cursor.getString(2));
        record.setDate(cursor.getString(3));
        record.setState(cursor.getString(4));
        // A cancle value of 1 marks the record cancelled; any other value, including the column
        // default 0, leaves it as is.
        if (cursor.getInt(5) == 1)
          record.markCancelled();
        records.add(record);
      }

    }

    if (!cursor.isClosed())
      cursor.close();
    helper.close();
    return records;
  }

  // Reports success only when a row for this pid and user was updated.
  public static boolean updateRecord(AppointmentRecord record, String userId)
  {
 
    ContentValues values = new ContentValues();
    values.put("expertname", record.getExpertName());
    values.put("patientname", record.getPatientName());
    values.put("appointment", record.getDate());
    values.put("state", record.getState());
    int rows = helper.getWritableDatabase().update(tableName, values, "pid = ? AND userid = ? ", new String[] { String.valueOf(record.getPid()), userId });
    helper.close();
    return rows > 0;
  }
}
