package listy.app.core.data.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the database file extracted from a backup, dir/name, as it is: no tables are created and
 * no version step changes it, since the reader handles older column sets itself.
 */
public class BackupDatabaseHelper extends SQLiteOpenHelper {

    public BackupDatabaseHelper(Context context, String dir, String name) {
        super(context, dir + File.separator + name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * A null cursor counts as empty. An empty cursor is closed here.
     */
    public final boolean isEmpty(Cursor cursor) {
        if (cursor == null) return true;
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        return false;
    }
}
