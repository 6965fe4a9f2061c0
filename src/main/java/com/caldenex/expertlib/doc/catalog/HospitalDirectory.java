/*
 * Looks up hospitals in the bundled SQLite database. The database file is found, or copied out of
 * the assets, the same way as for the city data, and opened on first use. Every query opens the
 * database first if needed and returns null when it is still unavailable. The list queries build
 * HospitalInfo objects ordered by weight, highest first. The name queries return open cursors for
 * list adapters.
 */
package com.caldenex.expertlib.doc.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.android.common.StorageUtil;
import com.caldenex.expertlib.doc.model.HospitalInfo;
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

public final class HospitalDirectory {
    static Context context = AppContext.getContext();
    /**
     * Opened by openDatabase and shared by all queries. It stays null when no file could be
     * resolved.
     */
    static SQLiteDatabase database = null;
    public static List cache = new LinkedList();
    public static Map cacheMap = new HashMap();
    public static boolean loaded = false;


    public static List getHospitalsByProvince(String province) {
        // Exact match on the province column. The value is bound as an argument, not spliced into
        // the SQL.
        String whereClause = "province = ?  ";
        String whereArgs[] = new String[1];
        whereArgs[0] = province;
        return queryHospitals(whereClause, whereArgs);
    }

    public static List getHospitalsByCity(String city, String province) {

        // Both city and province must match, so cities with the same name in different provinces
        // stay apart.
        String whereClause = "city = ?" + " AND " + "province = ? " ;
        String whereArgs[] = new String[2];
        whereArgs[0] = city;
        whereArgs[1] = province;

        return queryHospitals(whereClause, whereArgs);
    }

    /**
     * Returns null when the database cannot be opened, and an empty list when no row matches.
     * Callers must tell these two cases apart.
     */
    private static List queryHospitals(String whereClause, String whereArgs[]) {
        if (database == null) {
            HospitalDirectory.openDatabase();
            if (database == null) {
                return null;
            }
        }
        List hospitals = new LinkedList();
        String datacolumns[] = {"id", "name", "dlng", "dlat", "address", "telephone"};
        Cursor datacursor = database.query("hospital", datacolumns, whereClause, whereArgs, null, null, "weight DESC");
        if (datacursor.getCount() > 0) {
            while (datacursor.moveToNext()) {
                HospitalInfo entry = new HospitalInfo();
                long lRowId = datacursor.getLong(0);
                String sHospName = datacursor.getString(1);
                entry.setId(lRowId);
                entry.setName(sHospName);
                // Column 2 (dlng) is the longitude and column 3 (dlat) the latitude, matching the
                // column array order.
                double longitude = datacursor.getDouble(2);
                double latitude = datacursor.getDouble(3);
                // The address shown is the address, then a line break, then the telephone number.
                String sAddress = datacursor.getString(4) + "\n" + datacursor.getString(5);
                entry.setLatitude(latitude);
                entry.setLongitude(longitude);
                entry.setAddress(sAddress);
                hospitals.add(entry);
            }
        }
        datacursor.close();
        return hospitals;
    }

    /**
     * Resolves the database file and opens it only if it is not already open. On failure it shows
     * a centred toast and leaves database null.
     */
    public static void openDatabase() {
        if (!loaded) {
            File file = resolveDatabaseFile();
            if (file != null) {
                if (database == null) {
                    database = SQLiteDatabase.openOrCreateDatabase(file, null);
                }
            } else {
                Toast toast = Toast.makeText(context, ResStrings.DATABASE_UNAVAILABLE, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
        }
    }

    /**
     * Joins the asset parts under fileName into the target file, in the order the array gives
     * them. An existing target is left as it is.
     */
    private static void copyAssets(String list[], String fileName, String targetName) throws IOException {
        File file = new File(targetName);
        if (file.exists()) return;
        OutputStream outStream = new FileOutputStream(targetName);
        byte buffer[] = new byte[1024];
        for (int i = 0; i < list.length; i++) {
            InputStream inputstream = AppContext.getContext().getAssets().open(fileName + "/" + list[i]);
            int j;
            while ((j = inputstream.read(buffer)) != -1) {
                outStream.write(buffer, 0, j);
            }

            outStream.flush();
            inputstream.close();
        }

        outStream.close();
    }

    /**
     * The id is renamed _id because Android's cursor adapters need a column of that name. The
     * caller owns the open cursor and must close it.
     */
    public static Cursor getAllHospitalNames() {
        String datacolumns[] = {"name", "id as _id"};
        if (database == null) {
            HospitalDirectory.openDatabase();
            if (database == null) {
                return null;
            }
        }

        Cursor datacursor = database.query("hospital", datacolumns, null, null, null, null, null);
        return datacursor;
    }

    public static Cursor searchHospitalNames(String searchstr) {
        String datacolumns[] = {"name", "id as _id"};
        if (database == null) {
            HospitalDirectory.openDatabase();
            if (database == null) {
                return null;
            }
        }

        // Substring match: the search text is wrapped in % and bound as an argument. Any % or _
        // inside it still acts as a LIKE wildcard.
        Cursor datacursor = database.query("hospital", datacolumns, " name like ?", new String[]{"%" + searchstr + "%"}, null, null, null);
        return datacursor;
    }

    // A copy not larger than the expected size is treated as incomplete and replaced.
    private static File resolveDatabaseFile() {
        // Same order as the city data: an existing internal copy, an existing external copy, then
        // copying the assets into internal storage and then external storage. A copy must be
        // larger than 8,933,300 bytes to be reused.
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
            // Set only when external storage is mounted. The later external copy runs only in that
            // case.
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

        // Needs more than 10,485,760 free bytes (10 MiB) on internal storage.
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
            // With external storage unmounted, its free space counts as zero, which skips the last
            // copy attempt.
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
        // Null here makes openDatabase show the unavailable toast.
        return databaseFile;
    }

}
