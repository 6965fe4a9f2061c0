/*
 * Writes consult reply rows for the logged-in user into the personalcenter table. It uses one
 * helper that the first instance creates lazily and that the static methods share, so an instance
 * must exist before they run. Inserts tag each row with the session user id, read from UserSession
 * at call time. Updates match on that id plus dataid and channel, and the helper is closed after
 * each call. Every update reports success only when exactly one row changed.
 */
package com.caldenex.expertlib.db;

import android.content.ContentValues;

import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.entity.ConsultReply;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class PersonalCenterDao
{
  private static PersonalCenterHelper helper = null;
  public static String tableName = "personalcenter";

  public PersonalCenterDao()
  {
    // The database file takes the table's name, personalcenter.
    if (helper == null)
      helper = new PersonalCenterHelper(tableName);
  }

  /**
   * Touches only the current user's channel "1" (plus) rows. Returns true only when exactly one row
   * changed.
   */
  public static boolean clearUpdateFlag(String dataId)
  {
    ContentValues values = new ContentValues();
    values.put("updaflag", Integer.valueOf(0));
    if (helper.getWritableDatabase().update(tableName, values, "dataid = ? AND userid = ? AND channel = ?", new String[] { dataId, String.valueOf(UserSession.getUserId()), "1" }) == 1L)
    {
      helper.close();
      return true;
    }
    helper.close();
    return false;
  }

  public static boolean insertReply(ConsultReply reply)
  {
    ContentValues values = new ContentValues();
    values.put("dataid", reply.getDataId());
    values.put("userid", String.valueOf(UserSession.getUserId()));
    values.put("title", reply.getTitle());
    values.put("replydetail", reply.getReplyDetail());
    values.put("iconUrl", reply.getIconUrl());
    values.put("modifytime", reply.getModifyTime());
    values.put("channel", Integer.valueOf(reply.getChannel()));
    // The boolean update state is stored as 1 or 0 because the column is an integer.
    if (reply.hasUpdate())
      values.put("updaflag", Integer.valueOf(1));
    else
      values.put("updaflag", Integer.valueOf(0));
    boolean inserted = helper.getWritableDatabase().insert(tableName, null, values) != -1L;
    helper.close();
    return inserted;
  }

  public static boolean updateReply(ConsultReply reply)
  {
    ContentValues values = new ContentValues();
    values.put("title", reply.getTitle());
    values.put("replydetail", reply.getReplyDetail());
    values.put("iconUrl", reply.getIconUrl());
    values.put("modifytime", reply.getModifyTime());
    values.put("channel", Integer.valueOf(reply.getChannel()));
    if (reply.hasUpdate())
      values.put("updaflag", Integer.valueOf(1));
    else
      values.put("updaflag", Integer.valueOf(0));
    // The reply's own channel selects the row, so this call cannot move a reply to another
    // channel. If two rows share dataid, user and channel, both are updated, but the method
    // returns false.
    int updated = helper.getWritableDatabase().update(tableName, values, "dataid = ? AND userid = ?AND channel = ?", new String[] { String.valueOf(reply.getDataId()), String.valueOf(UserSession.getUserId()), String.valueOf(reply.getChannel()) });
    helper.close();
    return updated == 1;
  }

  public static boolean updateReplyDetail(String replyDetail, String dataId, String channel)
  {
    // The modify time is stamped from the device clock in yyyy-MM-dd HH:mm:ss form, and updaflag
    // is cleared along with the new text.
    String modifyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    ContentValues values = new ContentValues();
    values.put("modifytime", modifyTime);
    values.put("replydetail", replyDetail);
    values.put("updaflag", Integer.valueOf(0));
    int updated = helper.getWritableDatabase().update(tableName, values, "dataid = ? AND userid = ?AND channel = ?", new String[] { dataId, String.valueOf(UserSession.getUserId()), channel });
    helper.close();
    return updated == 1;
  }
}
