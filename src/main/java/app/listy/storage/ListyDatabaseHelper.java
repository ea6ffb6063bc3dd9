/*
 * Keeps list items in an SQLite database file that lives under the app's external files directory.
 * onCreate sets up seven tables: ItemsTable holds each top-level record, and five list tables link
 * their rows to a record through a ...ItemId column that holds that record's id. NotesTable stores
 * note rows keyed by the same id. Each public method opens the database, runs one insert, delete,
 * update or query, closes it, and returns a row id, a success flag, a count or mapped model
 * objects. The ...ToValues helpers map model fields to columns for writes, and the getters read
 * columns back by index, so column order in the CREATE statements must match those readers.
 */
package app.listy.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.model.CheckItem;
import app.data.model.Detail;
import app.data.model.Link;
import app.data.model.ListItem;
import app.data.model.NamedRef;
import app.data.model.Record;
import app.data.model.Subitem;

import java.io.File;
import java.util.ArrayList;

/**
 * Database handler for the application
 */
public class ListyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this to the version stored in the file and calls onUpgrade when
     * the stored one is lower.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * The database name passed here is a full path, so the file is created at that location
     * instead of the app's default databases folder.
     */
    public ListyDatabaseHelper(Context context) {
        super(context, directory(context), null, DATABASE_VERSION);
    }

    /**
     * Builds "<external files dir>/Listy/ListyDB", where the last segment is the database file
     * itself rather than a folder.
     */
    private static String directory(Context context) {
        StringBuilder dir = new StringBuilder().append(context.getExternalFilesDir(null));
        dir.append(File.separator).append("Listy");
        dir.append(File.separator).append("ListyDB");
        return dir.toString();
    }

    /**
     * IF NOT EXISTS lets these statements run against a file that already has the tables. Columns
     * declared without a type accept whatever value is bound. ItemsTable columns are read back by
     * index 0 to 9 in cursorToItem, so reordering them changes what each getter receives.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Creating all db tables
        database.execSQL("CREATE TABLE IF NOT EXISTS ItemsTable(ItemId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ItemType INTEGER, ItemTitle, ItemCreatedOn, ItemIsLocked BOOLEAN, " +
                "ItemBgColor, ItemIsPinned BOOLEAN, ItemReminderTime, ItemPosition INTEGER, ItemModifiedOn)");
        // Column order here, from row id at 0 to reminder time at 9, is the order getTaskListItems
        // reads by index.
        database.execSQL("CREATE TABLE IF NOT EXISTS TaskListTable(TaskListRowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "TaskListItemId INTEGER, TaskListRowTitle, TaskListRowDesc, TaskListIsChecked BOOLEAN, " +
                "TaskListPriority INTEGER, TaskListCreatedOn, TaskListPlannedFor, TaskListDoneOn, " +
                "TaskListReminderTime)");
        database.execSQL("CREATE TABLE IF NOT EXISTS CheckListTable(CheckListRowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "CheckListItemId INTEGER, CheckListRowTitle, CheckListIsChecked BOOLEAN)");
        database.execSQL("CREATE TABLE IF NOT EXISTS SimpleListTable(SimpleListRowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "SimpleListItemId INTEGER, SimpleListRowTitle)");
        database.execSQL("CREATE TABLE IF NOT EXISTS NotesListTable(NotesListRowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "NotesListItemId INTEGER, NotesListRowTitle, NotesListRowDescription)");
        database.execSQL("CREATE TABLE IF NOT EXISTS WebListTable(WebListRowId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "WebListItemId INTEGER, WebListRowTitle, WebListRowUrl)");
        // NotesTable has no primary key, so nothing stops two rows from sharing a NotesItemId;
        // getNote returns the first row it finds.
        database.execSQL("CREATE TABLE IF NOT EXISTS NotesTable(NotesItemId INTEGER, NotesTitle, NotesDescription)");
    }

    /**
     * Only the step to version 5 is handled. For example, a stored version of 4 moving to 8 gets
     * the new column, while 6 moving to 8 runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (5 > oldVersion && newVersion >= 5) {
            // The "0" default gives existing rows a readable ItemModifiedOn after the column is
            // added; fresh databases get this column from onCreate instead.
            database.execSQL("ALTER TABLE ItemsTable ADD COLUMN ItemModifiedOn DEFAULT \"0\"");
        }
    }

    /**
     * Returns the new ItemId, narrowed from long to int, or -1 when SQLiteDatabase.insert fails.
     */
    public int insertItem(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();
        int insert = (int) db.insert("ItemsTable", null, itemToValues(record));
        db.close();
        return insert;
    }

    /**
     * Removes only the ItemsTable row. Its child rows are removed by the delete...ListItem and
     * deleteNote methods, which take the same id.
     */
    public boolean deleteItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("ItemsTable", "ItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    public boolean deleteNote(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("NotesTable", "NotesItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    /**
     * Every column from itemToValues is overwritten, and itemId selects the row. The result is
     * false when no row has that id.
     */
    public boolean updateItem(Record record, int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.update("ItemsTable", itemToValues(record),
                "ItemId = ?", new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    /**
     * AUTOINCREMENT ids start at 1 and a failed insert returns -1, so "> 0" separates success from
     * failure.
     */
    public boolean insertTaskListItem(ListItem listItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isSuccessful = db.insert("TaskListTable", null, taskListToValues(listItem)) > 0;
        db.close();
        return isSuccessful;
    }

    public boolean insertCheckListItem(CheckItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result =
                db.insert("CheckListTable",null, checkListToValues(item)) > 0;
        db.close();
        return result;
    }

    /**
     * itemId is the parent record's id, so this deletes every check row of that record, not a
     * single row. The delete methods below work the same way for their tables.
     */
    public boolean deleteCheckListItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("CheckListTable", "CheckListItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    public boolean deleteTaskListItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("TaskListTable", "TaskListItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    public boolean deleteSimpleListItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("SimpleListTable", "SimpleListItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    public boolean deleteNotesListItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("NotesListTable", "NotesListItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    public boolean deleteWebListItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = db.delete("WebListTable", "WebListItemId = ?",
                new String[]{String.valueOf(itemId)}) > 0;
        db.close();
        return result;
    }

    /**
     * Returns null when no row has this id; otherwise it maps the first row through cursorToItem.
     */
    public Record getItem(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ItemsTable WHERE ItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;
        Record record;
        cursor.moveToFirst();
        record = cursorToItem(cursor);
        cursor.close();
        db.close();
        return record;
    }

    /**
     * Counts rows in ItemsTable by code. 111 counts pinned rows, 112 counts locked rows, 1001 to
     * 1006 count rows whose ItemType equals the code, and any other value counts rows with a
     * reminder time other than -1. For example, countItems(1003) runs "... WHERE ItemType = 1003".
     */
    public int countItems(int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        switch (type) {
            case 111:
            case 112:
                String field = (type == 111) ? "ItemIsPinned" : "ItemIsLocked";
                // Flags are compared with 1, the integer that SQLite stores for a true boolean
                // bound through ContentValues.
                cursor = db.rawQuery(new StringBuilder("SELECT COUNT(*) FROM ItemsTable WHERE ")
                                .append(field).append(" = ").append(1).toString(),
                        null);
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                cursor = db.rawQuery(new StringBuilder("SELECT COUNT(*) FROM ItemsTable WHERE ItemType = ")
                        .append(type).toString(), null);
                break;
            default:
                // Rows whose ItemReminderTime is NULL are not counted either, because "<> -1" is
                // never true for NULL in SQL.
                cursor = db.rawQuery("SELECT COUNT(*) FROM ItemsTable WHERE ItemReminderTime <> -1", null);
                break;
        }
        // COUNT(*) returns one row even when nothing matches, so this early return of 0 applies
        // only to a null cursor.
        if (isCursorEmpty(cursor)) return 0;
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }

    public int getItemCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM ItemsTable", null);
        if (isCursorEmpty(cursor)) return 0;
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }

    public boolean insertWebListItem(Subitem subitem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = webListToValues(subitem);
        boolean result =
                db.insert("WebListTable", null, cValues) > 0;
        db.close();
        return result;
    }

    /**
     * Rows come back sorted by TaskListPriority, highest first. The result is null rather than an
     * empty list when the record has no task rows.
     */
    public ArrayList<ListItem> getTaskListItems(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM TaskListTable WHERE TaskListItemId = ? ORDER BY TaskListPriority DESC",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;
        ArrayList<ListItem> items = new ArrayList<>();
        cursor.moveToFirst();
        // Columns are read by index in the CREATE order. The checked flag is stored as an integer
        // and becomes true when it is greater than zero.
        for (int i = 0; i < cursor.getCount(); i++) {
            ListItem listItem = new ListItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4) > 0, cursor.getInt(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9));
            items.add(listItem);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return items;
    }

    /**
     * Returns null when no check rows exist, so callers must handle null instead of an empty list;
     * the getters below do the same.
     */
    public ArrayList<CheckItem> getCheckListItems(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM CheckListTable WHERE CheckListItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;

        ArrayList<CheckItem> items = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            CheckItem item = new CheckItem(cursor.getInt(0), cursor.getInt(1),
                    cursor.getString(2), cursor.getInt(3) > 0);
            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return items;
    }

    public ArrayList<NamedRef> getSimpleListItems(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM SimpleListTable WHERE SimpleListItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;
        ArrayList<NamedRef> items = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            NamedRef item = new NamedRef(cursor.getInt(0), cursor.getInt(1),
                    cursor.getString(2));
            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return items;
    }

    public ArrayList<Subitem> getWebListItems(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM WebListTable WHERE WebListItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;
        ArrayList<Subitem> items = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            // WebListRowUrl at index 3 is passed to Subitem in the position that webListToValues
            // fills from subtitle, so the URL round-trips through that field.
            Subitem item = new Subitem(cursor.getInt(0), cursor.getInt(1),
                    cursor.getString(2), cursor.getString(3));
            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return items;
    }

    public ArrayList<Detail> getNotesListItems(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM NotesListTable WHERE NotesListItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;
        ArrayList<Detail> items = new ArrayList<>();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Detail item = new Detail(cursor.getInt(0), cursor.getInt(1),
                    cursor.getString(2), cursor.getString(3));
            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return items;
    }

    public boolean insertNotesListItem(Detail item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = notesListToValues(item);
        boolean result =
                db.insert("NotesListTable", null, cValues) > 0;
        db.close();
        return result;
    }

    /**
     * NotesTable has no row id of its own, so the success check relies on SQLite's implicit rowid,
     * which starts at 1.
     */
    public boolean insertNote(Link item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = notesToValues(item);
        boolean result =
                db.insert("NotesTable", null, cValues) > 0;
        db.close();
        return result;
    }

    /**
     * Reads the first matching row only, mapping column 0 to the id, column 1 to the title and
     * column 2 to the description.
     */
    public Link getNote(int itemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM NotesTable WHERE NotesItemId = ?",
                new String[]{String.valueOf(itemId)});
        if (isCursorEmpty(cursor)) return null;

        Link item;
        cursor.moveToFirst();
        item = new Link(cursor.getInt(0), cursor.getString(1),
                cursor.getString(2));

        cursor.close();
        db.close();
        return item;
    }

    public boolean insertSimpleListItem(NamedRef item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = simpleListToValues(item);
        boolean result =
                db.insert("SimpleListTable", null, cValues) > 0;
        db.close();
        return result;
    }

    /**
     * Closes an empty cursor itself so callers can return at once. A cursor that has rows stays
     * open, and the caller must close it.
     */
    public final boolean isCursorEmpty(Cursor cursor) {
        if (cursor == null) return true;
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * The cursor must be positioned on a row of "SELECT * FROM ItemsTable". Column 7 holds the
     * reminder time and is read as a string and parsed with Long.parseLong, which throws
     * NumberFormatException on null or non-numeric text. Columns 4 and 6 become booleans when they
     * are greater than zero.
     */
    public final Record cursorToItem(Cursor cursor) {
        return new Record(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                cursor.getString(3), cursor.getInt(4) > 0, cursor.getInt(5),
                cursor.getInt(6) > 0, Long.parseLong(cursor.getString(7)),
                cursor.getInt(8), cursor.getString(9));
    }

    /**
     * ItemId is left out, so insert assigns a new one and update keeps the existing one.
     * ItemModifiedOn is filled from modifiedTime.
     */
    public final ContentValues itemToValues(Record item) {
        ContentValues cValues = new ContentValues();
        cValues.put("ItemType", item.type);
        cValues.put("ItemTitle", item.name);
        cValues.put("ItemCreatedOn", item.date);
        // locked and pinned are read back as integers greater than zero by cursorToItem, and
        // countItems compares them with 1.
        cValues.put("ItemIsLocked", item.locked);
        cValues.put("ItemBgColor", item.color);
        cValues.put("ItemIsPinned", item.pinned);
        // cursorToItem reads this column back as text and parses it as a long, so the stored value
        // must be numeric.
        cValues.put("ItemReminderTime", item.reminderTime);
        cValues.put("ItemPosition", item.sortOrder);
        cValues.put("ItemPosition", item.sortOrder);
        cValues.put("ItemModifiedOn", item.modifiedTime);
        return cValues;
    }

    /**
     * The columns are put in the order getTaskListItems reads them back in. The row id is not
     * put, so insert assigns it.
     */
    public final ContentValues taskListToValues(ListItem item) {
        ContentValues cValues = new ContentValues();
        cValues.put("TaskListItemId", item.parentId);
        cValues.put("TaskListRowTitle", item.title);
        cValues.put("TaskListRowDesc", item.subtitle);
        cValues.put("TaskListIsChecked", item.checked);
        cValues.put("TaskListPriority", item.priority);
        cValues.put("TaskListCreatedOn", item.createdOn);
        cValues.put("TaskListPlannedFor", item.plannedFor);
        cValues.put("TaskListDoneOn", item.doneOn);
        cValues.put("TaskListReminderTime", item.reminderTime);
        return cValues;
    }

    /**
     * The row id is left for insert to assign, and parentId links the row to its record in
     * ItemsTable. The list helpers below follow the same pattern.
     */
    public final ContentValues checkListToValues(CheckItem item) {
        ContentValues cValues = new ContentValues();
        cValues.put("CheckListItemId", item.parentId);
        cValues.put("CheckListRowTitle", item.label);
        cValues.put("CheckListIsChecked", item.checked);
        return cValues;
    }

    public final ContentValues simpleListToValues(NamedRef item) {
        ContentValues cValues = new ContentValues();
        cValues.put("SimpleListItemId", item.parentId);
        cValues.put("SimpleListRowTitle", item.title);
        return cValues;
    }

    public final ContentValues notesListToValues(Detail item) {
        ContentValues cValues = new ContentValues();
        cValues.put("NotesListItemId", item.parentId);
        cValues.put("NotesListRowTitle", item.title);
        cValues.put("NotesListRowDescription", item.subtitle);
        return cValues;
    }

    /**
     * The note's own id is stored as NotesItemId, since NotesTable keys rows by the record id
     * instead of a generated one.
     */
    public final ContentValues notesToValues(Link item) {
        ContentValues cValues = new ContentValues();
        cValues.put("NotesItemId", item.id);
        cValues.put("NotesTitle", item.title);
        cValues.put("NotesDescription", item.description);
        return cValues;
    }

    /**
     * subtitle is written to the WebListRowUrl column.
     */
    public final ContentValues webListToValues(Subitem subitem) {
        ContentValues cValues = new ContentValues();
        cValues.put("WebListItemId", subitem.parentId);
        cValues.put("WebListRowTitle", subitem.title);
        cValues.put("WebListRowUrl", subitem.subtitle);
        return cValues;
    }
}
