/*
 * Stores a user's questions in the local myquestion table through MyQuestionDbHelper. Each row
 * maps to a DoctorDetail: qid goes to title, title to name, datetime to hospital, status to
 * timestamp and type to level. The static methods use a helper that only the constructor creates,
 * so one instance must be built before any of them is called. Each method closes the helper when
 * it is done, so every call reopens the database.
 */
package com.caldenex.expertlib.doc.catalog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.search.model.DoctorDetail;

import java.util.LinkedList;
import java.util.List;

public final class MyQuestionDao {
    /**
     * Shared by all static methods. Created once, by the first constructor call.
     */
    private static MyQuestionDbHelper helper = null;
    public static String tableName = "myquestion";

    public MyQuestionDao() {
        if (helper == null)
            helper = new MyQuestionDbHelper(tableName);
    }

    /**
     * Returns the user's questions of type 2 that are not marked deleted. They are ordered by the
     * datetime text, highest first; this is a text comparison because the column is Varchar.
     */
    public static List getActiveQuestions(long userId) {
        List list = new LinkedList();
        SQLiteDatabase db = helper.getReadableDatabase();
        String whereclause = "del = ? AND userid = ? And type=?";
        String wherearray[] = new String[3];
        wherearray[0] = "0";
        wherearray[1] = String.valueOf(userId);
        wherearray[2] = String.valueOf(2);
        String columns[] = {"qid", "title", "datetime", "isnew", "del", "isend", "status", "type", "imagepath"};
        Cursor cursor = db.query(tableName, columns, whereclause, wherearray, null, null, "datetime DESC");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DoctorDetail doc = new DoctorDetail();
                doc.setTitle(cursor.getString(0));
                doc.setName(cursor.getString(1));
                doc.setHospital(cursor.getString(2));
                // Only a stored 1 counts as true. Any other value, including 0, gives false.
                if (cursor.getShort(3) == 1) {
                    doc.setNew(true);
                } else {
                    doc.setNew(false);
                }
                if (cursor.getShort(4) == 1) {
                    doc.setDeleted(true);
                } else {
                    doc.setDeleted(false);
                }
                doc.setTimestamp(cursor.getShort(6));
                doc.setLevel(cursor.getShort(7));
                doc.setImagePath(cursor.getString(8));
                list.add(doc);
            }
        }
        // The cursor is closed before the helper, because closing the helper closes the database
        // the cursor reads from.
        closeCursor(cursor);
        helper.close();
        return list;
    }

    private static void closeCursor(Cursor c) {
        if (!c.isClosed())
            c.close();
    }

    /**
     * Soft delete: sets del to 1 and keeps the row. getActiveQuestions then skips it, but
     * getQuestionsForUser still returns it, flagged as deleted.
     */
    public static void markDeleted(String questionId, long userId) {
        String questionId1 = String.valueOf(questionId);
        String userId1 = String.valueOf(userId);
        ContentValues values = new ContentValues();
        values.put("del", Integer.valueOf(1));
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(tableName, values, "qid = ? AND userid = ? AND type = ?", new String[]{questionId1, userId1, "2"});
        helper.close();
    }

    /**
     * Finds the row by qid (taken from doc.getTitle()) and the user id from UserSession, with no
     * type filter. It returns true whether or not any row changed.
     */
    public static boolean updateQuestion(DoctorDetail doc) {
        ContentValues values = new ContentValues();
        values.put("title", doc.getName());
        values.put("datetime", doc.getHospital());
        values.put("status", doc.getTimestamp());
        if (doc.isNew())
            values.put("isnew", Integer.valueOf(1));
        else
            values.put("isnew", Integer.valueOf(0));
        // The level is written into type, so a level other than 2 drops the row out of both type-2
        // reads.
        values.put("type", Integer.valueOf(doc.getLevel()));
        values.put("imagepath", doc.getImagePath());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(tableName, values, "qid = ? AND userid = ?",
                new String[]{String.valueOf(doc.getTitle()),
                        String.valueOf(UserSession.getUserId())});
        helper.close();
        return true;
    }

    /**
     * Removes matching rows for good. Returns true only if at least one row was deleted.
     */
    public static boolean deleteQuestion(String questionId, String userId, String type) {
        boolean deleteed;
        int rows = helper.getWritableDatabase().delete(tableName, "qid = ? AND userid =?AND type =?",
                new String[]{questionId, userId, type});
        if (rows > 0) {
            helper.close();
            deleteed = true;
        } else {
            helper.close();
            deleteed = false;
        }
        return deleteed;
    }

    /**
     * del and isend take their column defaults of 0, so a new question shows up as active. Returns
     * false when insert reports -1.
     */
    public static boolean insertQuestion(String questionId, String userId,
                                         String title, String date, boolean isNew, long status, int type, String imagePath) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("qid", questionId);
        values.put("title", title);
        values.put("datetime", date);
        values.put("userid", userId);
        values.put("status", status);
        values.put("imagepath", imagePath);
        if (isNew) {
            values.put("isnew", Integer.valueOf(1));
        } else {
            values.put("isnew", Integer.valueOf(0));
        }
        values.put("type", Integer.valueOf(type));
        long temp = helper.getWritableDatabase().insert(tableName, null, values);
        if (temp == -1) {
            helper.close();
            result = false;
        } else {
            helper.close();
            result = true;
        }
        return result;
    }

    /**
     * Returns every type-2 question of the user, soft-deleted ones included, in no set order.
     * isend is not selected, so from status on the column indexes are one lower than in
     * getActiveQuestions.
     */
    public static List getQuestionsForUser(long userId) {
        List list = new LinkedList();
        SQLiteDatabase db = helper.getReadableDatabase();
        String whereclause = " userid = ? AND type=?";
        String wherearray[] = new String[2];
        wherearray[0] = String.valueOf(userId);
        wherearray[1] = String.valueOf(2);
        String columns[] = {"qid", "title", "datetime", "isnew", "del", "status", "type", "imagepath"};
        Cursor cursor = db.query(tableName, columns, whereclause, wherearray, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DoctorDetail doc = new DoctorDetail();
                doc.setTitle(cursor.getString(0));
                doc.setName(cursor.getString(1));
                doc.setHospital(cursor.getString(2));
                if (cursor.getShort(3) == 1) {
                    doc.setNew(true);
                } else {
                    doc.setNew(false);
                }
                if (cursor.getShort(4) == 1) {
                    doc.setDeleted(true);
                } else {
                    doc.setDeleted(false);
                }
                doc.setTimestamp(cursor.getShort(5));
                doc.setLevel(cursor.getShort(6));
                doc.setImagePath(cursor.getString(7));
                list.add(doc);
            }
        }
        closeCursor(cursor);
        helper.close();
        return list;
    }
}
