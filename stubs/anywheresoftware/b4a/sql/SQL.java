// Stand-in for the B4A runtime: the SQL library over android.database.sqlite. The async calls run one after
// another on a background thread and raise <event>_QueryComplete / <event>_NonQueryComplete on the main thread;
// a failed statement gives success = False and its error in the BA's LastException.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SQL {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SQL");
        t.setDaemon(true);
        return t;
    });
    private SQLiteDatabase db;
    private final ArrayList<Object[]> batch = new ArrayList<Object[]>();

    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, objects(args));
    }

    public CursorWrapper ExecQuery(String query) {
        CursorWrapper c = new CursorWrapper();
        c.setObject(db.rawQuery(query, null));
        return c;
    }

    /**
     * Both this method and ExecNonQueryBatch return nothing in this stub. B4A's SQL returns an
     * object from each, to pass to Wait For. Callers here can only handle the completion event by
     * its name.
     */
    public void ExecQueryAsync(final BA ba, String eventName, final String query, List args) {
        final String event = eventName.toLowerCase(BA.cul) + "_querycomplete";
        final Object[] a = objects(args);
        worker.execute(() -> {
            CursorWrapper c = new CursorWrapper();
            boolean success = true;
            try {
                String[] s = new String[a.length];
                for (int i = 0; i < a.length; i++)
                    s[i] = String.valueOf(a[i]);
                c.setObject(db.rawQuery(query, s));
                c.getRowCount(); // runs the query here, not on the main thread
            } catch (Exception e) {
                success = false;
                (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            }
            ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {success, c});
        });
    }

    public void AddNonQueryToBatch(String statement, List args) {
        synchronized (batch) {
            batch.add(new Object[] {statement, objects(args)});
        }
    }

    /** Runs the statements added to the batch in one transaction. */
    public void ExecNonQueryBatch(final BA ba, String eventName) {
        final String event = eventName.toLowerCase(BA.cul) + "_nonquerycomplete";
        final ArrayList<Object[]> statements;
        synchronized (batch) {
            statements = new ArrayList<Object[]>(batch);
            batch.clear();
        }
        worker.execute(() -> {
            boolean success = true;
            db.beginTransaction();
            try {
                for (Object[] s : statements)
                    db.execSQL((String) s[0], (Object[]) s[1]);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                success = false;
                (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            } finally {
                db.endTransaction();
            }
            ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {success});
        });
    }

    private static Object[] objects(List args) {
        return args == null || !args.IsInitialized() ? new Object[0] : args.getObject().toArray();
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public void setPosition(int row) {
            getObject().moveToPosition(row);
        }

        public String GetString(String column) {
            return GetString2(getObject().getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public int GetInt(String column) {
            return getObject().getInt(getObject().getColumnIndexOrThrow(column));
        }

        public Long GetLong(String column) {
            int i = getObject().getColumnIndexOrThrow(column);
            return getObject().isNull(i) ? null : getObject().getLong(i);
        }

        public Double GetDouble(String column) {
            int i = getObject().getColumnIndexOrThrow(column);
            return getObject().isNull(i) ? null : getObject().getDouble(i);
        }

        public void Close() {
            getObject().close();
        }
    }
}
