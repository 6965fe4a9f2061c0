/*
 * Keeps consult messages that failed to send in the sendfailureconsultdetail table, through one
 * helper that the first instance creates and the static methods share. Callers insert a message
 * with its status and read back one user's messages for a question as ConsultAnswer objects. They
 * can delete either a single row by question and row id, or every row of a question still at
 * status 0. Each method closes the helper before returning.
 */
package com.caldenex.expertlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.expertlib.entity.ConsultAnswer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class SendFailureConsultDao
{
  private static SendFailureConsultHelper helper = null;
  public static String tableName = "sendfailureconsultdetail";

  public SendFailureConsultDao()
  {
    if (helper == null)
      helper = new SendFailureConsultHelper(tableName);
  }

  public static boolean deleteById(String questionId, int id)
  {
    SQLiteDatabase database = helper.getWritableDatabase();
    String table = tableName;
    String whereClause = "qid = ? AND id = ?";
    String[] whereArgs = new String[2];
    whereArgs[0] = questionId;
    whereArgs[1] = String.valueOf(id);
    if (database.delete(table, whereClause, whereArgs) > 0)
    {
      helper.close();
      return true;
    }
    helper.close();
    return false;
  }

  public static boolean deleteUnsent(String questionId)
  {
    // Only rows with status 0 are removed; the table default is 1, but insertFailure always sets
    // the status explicitly.
    int deletedCount = helper.getWritableDatabase().delete(tableName, "qid = ? AND status = ?", new String[] { questionId, String.valueOf(0) });
    if (deletedCount > 0)
    {
      helper.close();
      return true;
    }
    helper.close();
    return false;
  }

  public static boolean insertFailure(String questionId, String userId, String type, String createTime, String content, int status, String image)
  {
    ContentValues values = new ContentValues();
    values.put("qid", questionId);
    values.put("uid", userId);
    values.put("type", type);
    values.put("createtime", createTime);
    values.put("content", content);
    values.put("status", Integer.valueOf(status));
    values.put("image", image);
    SQLiteDatabase database = helper.getWritableDatabase();
    String table = tableName;
    if (database.insert(table, null, values) == -1L)
    {

      helper.close();
      return false;
    }
    helper.close();
    return true;
  }

  public static List queryConsults(String questionId, String userId)
  {

    LinkedList consults = new LinkedList();
    // There is no order clause, so rows come back in whatever order SQLite returns them.
    Cursor cursor = helper.getReadableDatabase().query(tableName, new String[] { "id", "type", "createtime", "content", "status", "image" } , " qid = ? AND uid = ? ", new String[] { questionId, userId }, null, null, null);
    if (cursor.getCount() > 0)
    {

      while (cursor.moveToNext())
      {
        ConsultAnswer answer = new ConsultAnswer();
        answer.setId(String.valueOf(cursor.getInt(0)));
        answer.setType(cursor.getString(1));
        answer.setCreateTime(cursor.getString(2));
        answer.setContent(cursor.getString(3));
        answer.setStatus(cursor.getInt(4));
        ArrayList images = new ArrayList();
        String image = cursor.getString(5);
        // An empty image column yields an empty list rather than a list holding "", and each row
        // contributes at most one image.
        if (!image.equals(""))
          images.add(image);
        answer.setImages(images);
        consults.add(answer);
      }

    }

    if (!cursor.isClosed())
      cursor.close();
    helper.close();
    return consults;
  }
}
