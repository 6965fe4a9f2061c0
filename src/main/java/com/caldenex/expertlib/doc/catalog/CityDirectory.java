/*
 * Loads province and city names from a bundled SQLite database into static lists and serves them
 * by index. Each accessor calls load while the province list is still empty. load finds or creates
 * the database file, opens it once, and reads every row of the city table. All state is static and
 * shared by every caller. An index out of range gives an empty string or zero instead of an error.
 */
package com.caldenex.expertlib.doc.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.android.common.StorageUtil;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CityDirectory {
    /**
     * Taken from AppContext once, when the class initializes; used for the toast and the package
     * name in the external path.
     */
    static Context context = AppContext.getContext();
    static SQLiteDatabase database = null;
    /**
     * Province names, each added once, in the order they first appear in the city table rows; the
     * index used by every accessor is a position in this list.
     */
    public static List provinces = new LinkedList();
    /**
     * Maps a province name to its list: element 0 is the province itself, then its cities in row
     * order.
     */
    public static Map citiesByProvince = new HashMap();
    public static boolean loaded = false;


    public static String getProvince(int i) {
        // While no database could be found the list stays empty, so every call tries load again.
        if (provinces.size() == 0) load();
        String province = "";
        if (i >= 0 && i < provinces.size()) {
            province = (String) provinces.get(i);
        }
        return province;
    }

    /**
     * Example: for rows (A, x) and (A, y), getCity(0, 0) is "A", getCity(0, 2) is "y" and
     * getCity(0, 3) is "".
     */
    public static String getCity(int i, int j) {
        if (provinces.size() == 0) load();
        String s = "";
        if (i >= 0 && i < provinces.size()) {
            String province = (String) provinces.get(i);
            List cities = (List) citiesByProvince.get(province);
            if (cities == null) {
                s = "";
            } else {
                if (j >= 0 && j < cities.size())
                    s = (String) cities.get(j);
            }
        }

        return s;
    }

    public static void load() {
        if (!loaded) {
            File file = resolveDatabaseFile();
            if (file != null) {
                if (database == null) {
                    // The open database is kept in the static field and reused by later loads.
                    database = SQLiteDatabase.openOrCreateDatabase(file, null);
                }
                String acitycolumns[] = {"province", "city"};
                Cursor acitycursor = database.query("city", acitycolumns, null, null, null, null, null);
                if (acitycursor.getCount() > 0) {
                    while (acitycursor.moveToNext()) {
                        String sProvice = acitycursor.getString(0);
                        String sCity = acitycursor.getString(1);
                        if (!provinces.contains(sProvice)) {
                            provinces.add(sProvice);
                        }
                        // Each province's city list starts with the province itself.
                        if (!citiesByProvince.containsKey(sProvice)) {
                            citiesByProvince.put(sProvice, new LinkedList());
                            ((List) citiesByProvince.get(sProvice)).add(sProvice);
                        }
                        ((List) citiesByProvince.get(sProvice)).add(sCity);
                    }
                }
                acitycursor.close();
            } else {
                // No file could be found or copied: a centred long toast is shown and both
                // collections stay empty.
                Toast toast = Toast.makeText(context, ResStrings.DATABASE_UNAVAILABLE, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
        }
    }

    /**
     * Joins the asset parts under fileName into one target file, in the order the array gives
     * them. An existing target is kept as it is and nothing is copied.
     */
    private static void copyAssets(String list[], String fileName, String targetName) throws IOException {
        File file = new File(targetName);
        if (file.exists()) return;
        OutputStream outStream = new FileOutputStream(targetName);
        byte buffer[] = new byte[1024];
        for (int i = 0; i < list.length; i++) {
            InputStream inputstream = AppContext.getContext().getAssets().open(fileName + "/" + list[i]);
            int j;
            // Writes only the j bytes that this read returned, so a short last read adds no stale
            // buffer bytes.
            while ((j = inputstream.read(buffer)) != -1) {
                outStream.write(buffer, 0, j);
            }

            outStream.flush();
            inputstream.close();
        }

        outStream.close();
    }

    public static int getProvinceCount() {
        if (provinces.size() == 0) load();
        return provinces.size();
    }

    /**
     * The count includes the province entry at index 0, so a province with two cities gives 3.
     */
    public static int getCityCount(int i) {
        if (provinces.size() == 0) load();
        int j = 0;
        if (i >= 0 && i < provinces.size()) {
            String s = (String) provinces.get(i);
            List list = (List) citiesByProvince.get(s);
            if (list == null) {
                j = 0;
            } else {
                j = list.size();
            }
        }
        return j;
    }

    // A copy not larger than the expected size is treated as incomplete and replaced.
    private static File resolveDatabaseFile() {
        // Tries in turn: a large enough internal copy, a large enough external copy, a fresh copy
        // in internal storage, then a fresh copy in external storage. It returns null if all of
        // them fail.
        File databaseFile = null;
        File internalFile = AppContext.getContext().getDatabasePath("hospital.db");
        if (internalFile.exists()) {
            if (internalFile.length() > 8933300L) {
                databaseFile = internalFile;
                return databaseFile;
            } else {
                internalFile.delete();
            }
        }
        String path = null;
        if (StorageUtil.isExternalStorageMounted()) {
            // The external path is <external storage>/<package name>/hospital.db. It stays null
            // when external storage is not mounted.
            path = StorageUtil.getExternalStoragePath() + "/" + context.getPackageName() + "/" + "hospital.db";
            File f = new File(path);
            if (f.exists()) {
                if (f.length() > 8933300L) {
                    databaseFile = f;
                    return databaseFile;
                } else {
                    f.delete();
                }
            }
        }

        long lfreespace = StorageUtil.getInternalFreeSpace();
        String filename = "hospital";

        // At least 10 * 1024 * 1024 = 10,485,760 free bytes are needed before the copy is tried.
        if (lfreespace > 10 * 1024 * 1024) {
            try {
                File dbpath = internalFile.getParentFile();
                if (!dbpath.exists()) {
                    dbpath.mkdir();
                }
                String assets[] = AppContext.getContext().getAssets().list(filename);
                copyAssets(assets, filename, internalFile.getAbsolutePath());
                databaseFile = internalFile;
                return databaseFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StorageUtil.isExternalStorageMounted()) {
            lfreespace = StorageUtil.getExternalFreeSpace();
        } else {
            // Zero free space skips the second copy, so the null path is never used when nothing
            // is mounted.
            lfreespace = 0;
        }

        if (lfreespace > 10 * 1024 * 1024) {
            try {
                File sqFile = new File(path);
                File dbpath = sqFile.getParentFile();
                if (!dbpath.exists()) {
                    dbpath.mkdir();
                }
                String assets[] = AppContext.getContext().getAssets().list(filename);
                copyAssets(assets, filename, sqFile.getAbsolutePath());
                return sqFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return databaseFile;
    }
}
