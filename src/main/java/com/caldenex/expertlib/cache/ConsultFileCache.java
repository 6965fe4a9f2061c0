/*
 * Keeps one named text file per instance inside a per-user cache directory by overriding the
 * FileCache hooks, so the directory path the superclass reports is joined with the stored file
 * name for lookup, reading and writing. Reads and writes use the platform default charset, and I/O
 * errors are printed rather than thrown.
 */
package com.caldenex.expertlib.cache;

import android.content.Context;

import com.caldenex.android.common.FileCache;
import com.caldenex.android.common.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ConsultFileCache
  extends FileCache
{
  String fileName = null;

  public ConsultFileCache(Context context, String fileName)
  {
    super(context);
    this.fileName = fileName;
  }

  @Override
  public final String getCacheSubDir()
  {
    // For user id 42 this yields "42consult", which keeps each user's consult files apart.
    return String.valueOf(UserSession.getUserId()) + "consult";
  }

  @Override
  public final String getCachedFilePath()
  {
    File file = new File(getCacheDirPath(), this.fileName);
    file.getAbsolutePath();
    // Returning null rather than a path tells callers the file has not been written yet.
    if (!file.exists())
      return null;
    return file.getAbsolutePath();
  }

  @Override
  public final String getFileName()
  {
    return this.fileName;
  }

  @Override
  public final String readCache()
  {
    String content = null;
    File file = new File(getCacheDirPath(), this.fileName);
    if (file.exists())
    {
      try
      {
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        String text = new String(buffer);
        inputStream.close();
        content = text;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Null when the file is missing or when reading failed.
    return content;
  }

  @Override
  public final void saveToFile(String data)
  {
    File file = new File(getCacheDirPath(), this.fileName);
    file.getAbsolutePath();
    try (FileOutputStream outputStream = new FileOutputStream(file))
    {
      outputStream.write(data.getBytes());
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
