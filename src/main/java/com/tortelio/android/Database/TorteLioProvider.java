/*
 * Exposes three SQLite history tables (search, play and post) through an Android content provider.
 * Each request maps its uri to a table with the shared UriMatcher, then runs its SQL on the one
 * database opened by DatabaseHelper, which onCreate sets up before any data method can use it.
 * Selections pass through SqlSelection, which wraps the caller's where text in parentheses and
 * turns its arguments into strings. After a delete, insert or update changes rows, sendNotify
 * reads the uri's notify parameter to decide whether observers are told. The nested column-name
 * classes hold the names the create statements and callers share.
 */
package com.tortelio.android.Database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baseproject.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TorteLioProvider extends ContentProvider {

    private static final String TAG = TorteLioProvider.class.getSimpleName();

    /**
     * Codes returned by sURIMatcher for the three table paths; appendUri and matchToTable switch
     * on the same values, so a new table needs a case in each, plus one in delete, insert, query
     * and update.
     */
    private static final int SEARCH_HISTORY = 1;
    private static final int PLAY_HISTORY = 2;
    private static final int POST_HISTORY = 3;

    /**
     * Query parameter read by sendNotify; the public uris below carry it as notify=true or
     * notify=false.
     */
    public static final String PARAMETER_NOTIFY = "notify";
    private static final String TABLE_SEARCH_HISTORY = "tortelio_search_history";
    private static final String TABLE_PLAY_HISTORY = "tortelio_play_history";
    private static final String TABLE_POST_HISTORY = "tortelio_post_history";
    public static final String AUTHORITY = "com.tortelio.android.Database.TorteLioProvider";

    /**
     * Matches only the authority plus one path segment equal to a table name, ignoring the query
     * part, so the notify and no-notify uris of a table yield the same code, while a uri with an
     * id segment appended, as insert returns, yields NO_MATCH.
     */
    private static final UriMatcher sURIMatcher;

    static {
        sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURIMatcher.addURI(AUTHORITY, TABLE_SEARCH_HISTORY, SEARCH_HISTORY);
        sURIMatcher.addURI(AUTHORITY, TABLE_PLAY_HISTORY, PLAY_HISTORY);
        sURIMatcher.addURI(AUTHORITY, TABLE_POST_HISTORY, POST_HISTORY);
    }

    // 表数据版本号,当表结构需要更改时,需要增加版本号
    private static final int DB_VERSION = 2;

    /**
     * File name of the SQLite database that DatabaseHelper opens in the app's database directory.
     */
    private static final String DB_NAME = "tudou_lite.db";

    public static final Uri CONTENT_URI_SEARCH_HISTORY = appendUri(
            SEARCH_HISTORY, true);

    public static final Uri CONTENT_URI_SEARCH_HISTORY_NO_NOTIFICATION = appendUri(SEARCH_HISTORY, false);
    public static final Uri CONTENT_URI_PLAY_HISTORY = appendUri(
            PLAY_HISTORY, true);

    public static final Uri CONTENT_URI_PLAY_HISTORY_NO_NOTIFICATION = appendUri(PLAY_HISTORY, false);	
    public static final Uri CONTENT_URI_POST_HISTORY = appendUri(
            POST_HISTORY, true);

    public static final Uri CONTENT_URI_POST_HISTORY_NO_NOTIFICATION = appendUri(POST_HISTORY, false);

    /**
     * Set in onCreate; every data method dereferences it, so they rely on the provider having been
     * created first.
     */
    private SQLiteOpenHelper mOpenHelper = null;

    private static Uri appendUri(int contentType, boolean isNotify) {
        StringBuilder b = new StringBuilder();
        b.append("content://").append(AUTHORITY).append("/");
        switch (contentType) {
            case SEARCH_HISTORY:
                b.append(TABLE_SEARCH_HISTORY);
                break;
            case PLAY_HISTORY:
                b.append(TABLE_PLAY_HISTORY);
                break;
            case POST_HISTORY:
                b.append(TABLE_POST_HISTORY);
                break;
            default:
                break;
        }
        b.append("?").append(PARAMETER_NOTIFY);
        if (isNotify) {
            b.append("=true");
        } else {
            b.append("=false");
        }
        Uri uri = Uri.parse(b.toString());
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        try {
            final int numValues = values.length;
            db.beginTransaction();
            for (int i = 0; i < numValues; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
            count = numValues;
        } catch (Exception e) {
            Logger.d(TAG, "", e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method.equals("increaseChannelWatchingTime")) {

        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = sURIMatcher.match(uri);
        Logger.d(TAG, "TorteLioProvider delete match = " + matchToTable(match));
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = null;
        switch (match) {

            case SEARCH_HISTORY:
                table = TABLE_SEARCH_HISTORY;
                final SqlSelection whereClause = getWhereClause(uri, selection,
                        selectionArgs, 0);
                int result = db.delete(table, whereClause.getSelection(),
                        whereClause.getParameters());
                if (result > 0) {
                    sendNotify(uri);
                }
                // Returns at once, so the list path below never runs for search history.
                return result;
            case PLAY_HISTORY:
                table = TABLE_PLAY_HISTORY;
                break;
            case POST_HISTORY:
                table = TABLE_POST_HISTORY;
                break;
            default:
                break;
        }
        int result = 0;
        if (!TextUtils.isEmpty(selection) && selectionArgs != null && selectionArgs.length > 0) {
            // the first argument holds a comma separated list, deleted one by one
            String id[] = selectionArgs[0].split(",");
            db.beginTransaction();
            try {
                // Example: selection "vid=?" with args {"a,b,c"} runs three deletes on "(vid=?)"
                // with {"a"}, {"b"} and {"c"}, adding each count to result; arguments after the
                // first are ignored.
                for (int i = 0; i < id.length; i++) {
                    final SqlSelection whereClause = getWhereClause(uri,
                            selection, new String[]{id[i]}, 0);
                    result += db.delete(table, whereClause.getSelection(),
                            whereClause.getParameters());
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("Sql", e.toString());
                result = 0;
            } finally {
                db.endTransaction();
            }

        } else {
            // Without a selection or without arguments the raw selection is passed straight
            // through; a null or empty selection deletes every row of the table.
            result = db.delete(table, selection, selectionArgs);
        }
        // Observers are told only when rows were removed, and sendNotify still skips it when the
        // uri carries notify=false.
        if (result > 0) {
            sendNotify(uri);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Accumulates a where clause and its bind arguments for one SQLiteDatabase call; each clause
     * is parenthesised and joined to earlier ones with AND, so an OR inside one clause can't
     * change how another is grouped.
     */
    private static class SqlSelection {
        public StringBuilder mWhereClause = new StringBuilder();
        public List<String> mParameters = new ArrayList<String>();

        /**
         * A null or empty clause is skipped together with its parameters, so arguments given
         * without where text are dropped rather than bound. Example: appendClause("title=?", "x")
         * then appendClause("type=?", 2) gives "(title=?) AND (type=?)" with parameters ["x",
         * "2"], since each parameter is stored via toString().
         */
        public <T> void appendClause(String newClause, final T... parameters) {
            if (newClause == null || newClause.isEmpty()) {
                return;
            }

            // Add newClause to the StringBuilder
            if (mWhereClause.length() != 0) {
                mWhereClause.append(" AND ");
            }

            mWhereClause.append("(");
            mWhereClause.append(newClause);
            mWhereClause.append(")");

            // Add the parameters
            if (parameters != null) {
                for (T parameter : parameters) {
                    mParameters.add(parameter.toString());
                }
            }
        }

        /**
         * Copies the gathered strings into a new array in the order they were appended.
         */
        public String[] getParameters() {
            String[] array = new String[mParameters.size()];
            return mParameters.toArray(array);
        }

        public String getSelection() {
            return mWhereClause.toString();
        }
    }

    /**
     * Wraps the caller's where text and arguments in a SqlSelection with a single clause, e.g.
     * "title=?" becomes "(title=?)" with the same arguments.
     */
    private SqlSelection getWhereClause(Uri uri, String where, String[] args,
            int match) {
        SqlSelection selection = new SqlSelection();
        selection.appendClause(where, args);

        return selection;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;
        if (values != null) {
            long rowId = 0;
            int match = sURIMatcher.match(uri);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            String table = null;
            switch (match) {
                case SEARCH_HISTORY:
                    table = TABLE_SEARCH_HISTORY;
                    break;
                case PLAY_HISTORY:
                    table = TABLE_PLAY_HISTORY;
                    break;
                case POST_HISTORY:
                    table = TABLE_POST_HISTORY;
                    break;
                default:
                    break;
            }
            rowId = db.insert(table, null, values);
            if (rowId == -1) {
                Logger.d(TAG, "couldn't insert into dvb database");
                return null;
            } else {
                // The row id is appended as a path segment and the query is kept. For example,
                // ".../tortelio_play_history?notify=false" with row 7 becomes
                // ".../tortelio_play_history/7?notify=false".
                resultUri = ContentUris.withAppendedId(uri, rowId);
                // Notifies on the request uri rather than the one with the id, so observers
                // registered on the table uri are reached; notify=false suppresses it.
                sendNotify(uri);
            }
        }
        return resultUri;
    }

    /**
     * Maps a match code back to its table name for the log lines in delete, query and update; an
     * unmatched uri logs null.
     */
    private String matchToTable(int match) {
        String ret = null;
        switch (match) {
            case SEARCH_HISTORY:
                ret = TABLE_SEARCH_HISTORY;
                break;
            case PLAY_HISTORY:
                ret = TABLE_PLAY_HISTORY;
                break;
            case POST_HISTORY:
                ret = TABLE_POST_HISTORY;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        Logger.d(TAG, "----TorteLioProvider  onCreate----");
        mOpenHelper = new DatabaseHelper(getContext());
        mOpenHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Reads with the caller's projection and sort order and no grouping; an empty selection
        // returns every row. The cursor is returned open, so the caller must close it.
        int match = sURIMatcher.match(uri);
        Logger.d(TAG, "TorteLioProvider query match = " + matchToTable(match));
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String table = null;
        switch (match) {
            case SEARCH_HISTORY:
                table = TABLE_SEARCH_HISTORY;
                break;
            case PLAY_HISTORY:
                table = TABLE_PLAY_HISTORY;
                break;
            case POST_HISTORY:
                table = TABLE_POST_HISTORY;
                break;
            default:
                break;
        }
        final SqlSelection whereClause = getWhereClause(uri, selection,
                selectionArgs, 0);
        Cursor ret = db.query(table, projection, whereClause.getSelection(),
                whereClause.getParameters(), null, null, sortOrder);
        return ret;
    }

    /**
     * Notifies when the notify parameter is absent or exactly "true"; "false" or any other value,
     * such as "TRUE", skips it. The full uri, query included, goes to notifyChange.
     */
    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter(PARAMETER_NOTIFY);
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Applies values to rows matching the wrapped selection, where a null or empty selection
        // updates every row; the count is logged and a notification is sent only when at least one
        // row changed.
        int match = sURIMatcher.match(uri);
        Logger.d(TAG, "TorteLioProvider update match = " + matchToTable(match));
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = null;
        switch (match) {
            case SEARCH_HISTORY:
                table = TABLE_SEARCH_HISTORY;
                break;
            case PLAY_HISTORY:
                table = TABLE_PLAY_HISTORY;
                break;
            case POST_HISTORY:
                table = TABLE_POST_HISTORY;
                break;
            default:
                break;
        }
        final SqlSelection whereClause = getWhereClause(uri, selection,
                selectionArgs, 0);
        int count = db.update(table, values, whereClause.getSelection(),
                whereClause.getParameters());
        Logger.d(TAG, "update uri = " + uri + " change " + count + " rows.");
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /**
     * Opens DB_NAME at DB_VERSION; SQLiteOpenHelper calls onCreate for a new file and onUpgrade
     * when the stored version is lower than DB_VERSION.
     */
    private final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.d(TAG, "DvbProvider DatabaseHelper onCreate");
            createSearchHistoryTable(db);
            createPlayHistoryTable(db);
            createPostHistoryTable(db);
        }

        private void createSearchHistoryTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_HISTORY);
            StringBuilder sqlCreateTable = new StringBuilder();
            sqlCreateTable.append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE_SEARCH_HISTORY);
            sqlCreateTable.append(" (");
            // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
            sqlCreateTable.append(SearchHistory.ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlCreateTable.append(SearchHistory.TITLE).append(" TEXT,");// 搜索关键字
            sqlCreateTable.append(SearchHistory.TYPE).append(" INTEGER,");// 搜索类型
            sqlCreateTable.append(SearchHistory.REDUNDANCY_1).append(" TEXT,");
            sqlCreateTable.append(SearchHistory.REDUNDANCY_2).append(" TEXT,");
            sqlCreateTable.append(SearchHistory.REDUNDANCY_3).append(" TEXT,");
            sqlCreateTable.append(SearchHistory.REDUNDANCY_4).append(" TEXT,");
            sqlCreateTable.append(SearchHistory.REDUNDANCY_5).append(" TEXT ");
            sqlCreateTable.append(")");
            db.execSQL(sqlCreateTable.toString());
        }

        private void createPlayHistoryTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_HISTORY);
            StringBuilder sqlCreateTable = new StringBuilder();
            sqlCreateTable.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_PLAY_HISTORY);
            sqlCreateTable.append(" (");
            sqlCreateTable.append(PlayHistory.ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlCreateTable.append(PlayHistory.TITLE).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.PICURL).append(" TEXT,");// 图片
            sqlCreateTable.append(PlayHistory.VID).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.SHOWID).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.SHOW_THUMBURL)
                    .append(" TEXT,");
            // LONG matches none of SQLite's type-name rules, so the column gets NUMERIC affinity,
            // which stores whole numbers as integers.
            sqlCreateTable.append(PlayHistory.CREATETIME)
                    .append(" LONG,");
            sqlCreateTable.append(PlayHistory.LASTPLAYPOINT).append(" INTEGER,");
            sqlCreateTable.append(PlayHistory.LANG).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.RATE).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.DONE).append(" INTEGER,");
            sqlCreateTable.append(PlayHistory.DURATION).append(" INTEGER,");
            sqlCreateTable.append(PlayHistory.ISSTAGE).append(" INTEGER,");
            sqlCreateTable.append(PlayHistory.STAGE).append(" INTEGER,");
            sqlCreateTable.append(PlayHistory.REDUNDANCY_1).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.REDUNDANCY_2).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.REDUNDANCY_3).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.REDUNDANCY_4).append(" TEXT,");
            sqlCreateTable.append(PlayHistory.REDUNDANCY_5).append(" TEXT ");
            sqlCreateTable.append(")");
            db.execSQL(sqlCreateTable.toString());
        }

        private void createPostHistoryTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_POST_HISTORY);
            StringBuilder sqlCreateTable = new StringBuilder();
            sqlCreateTable.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_POST_HISTORY);
            sqlCreateTable.append(" (");
            sqlCreateTable.append(PostHistory.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sqlCreateTable.append(PostHistory.POSTID).append(" TEXT,");
            sqlCreateTable.append(PostHistory.CONTENT).append(" TEXT,");
            sqlCreateTable.append(PostHistory.POSTTITLE).append(" TEXT,");
            sqlCreateTable.append(PostHistory.PICURL).append(" TEXT,");// 图片
            sqlCreateTable.append(PostHistory.TOTALTIME).append(" LONG,");
            sqlCreateTable.append(PostHistory.VIEWCOUNT).append(" INTEGER,");
            sqlCreateTable.append(PostHistory.COMMENTCOUNT).append(" INTEGER,");
            sqlCreateTable.append(PostHistory.ITEMCODE).append(" INTEGER,");
            sqlCreateTable.append(PostHistory.CREATETIME).append(" LONG,");
            // The redundancy columns start at REDUNDANCY_2, so ContentValues holding redundancy_1
            // name an unknown column and make insert return null.
            sqlCreateTable.append(PostHistory.REDUNDANCY_2).append(" TEXT,");
            sqlCreateTable.append(PostHistory.REDUNDANCY_3).append(" TEXT,");
            sqlCreateTable.append(PostHistory.REDUNDANCY_4).append(" TEXT,");
            sqlCreateTable.append(PostHistory.REDUNDANCY_5).append(" TEXT ");
            sqlCreateTable.append(")");
            db.execSQL(sqlCreateTable.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
            Logger.d(TAG, "TorteLioProvider DatabaseHelper onUpgrade");
            if (newV != oldV) {
                Log.w(TAG, "Got stuck trying to upgrade from version " + oldV
                        + ", must wipe the provider");
                db.execSQL("DROP INDEX IF EXISTS systemIndex1");
            }
            onCreate(db);
        }

    }

    /**
     * Column names for tortelio_post_history. These must stay in step with
     * createPostHistoryTable. This table has no REDUNDANCY_1 column.
     */
    public class PostHistory {
        /**
         * _id is the key column name that Android's cursor adapters look for.
         */
        public static final String ID = "_id";
        public static final String POSTID = "postId";
        public static final String CONTENT = "content";
        public static final String POSTTITLE = "postTitle";
        /**
         * Stored in column img, while PlayHistory.PICURL uses pic_url.
         */
        public static final String PICURL = "img";
        public static final String TOTALTIME = "totalTime";
        public static final String VIEWCOUNT = "view_count";
        public static final String ITEMCODE = "itemCode";
        public static final String COMMENTCOUNT = "comment_count";
        public static final String CREATETIME = "createtime";
        public static final String REDUNDANCY_2 = "redundancy_2";
        public static final String REDUNDANCY_3 = "redundancy_3";
        public static final String REDUNDANCY_4 = "redundancy_4";
        public static final String REDUNDANCY_5 = "redundancy_5";
    }

    /**
     * Column names for tortelio_play_history, used in createPlayHistoryTable and by callers
     * building ContentValues.
     */
    public class PlayHistory {
        /**
         * Same _id key name as the other two tables.
         */
        public static final String ID = "_id";
        public static final String TITLE = "title";
        public static final String VID = "vid";
        public static final String PICURL = "pic_url";
        public static final String SHOW_THUMBURL = "show_thumburl";
        public static final String SHOWID = "showid";
        public static final String CREATETIME = "createtime";
        public static final String LASTPLAYPOINT = "lastplaypoint";
        public static final String LANG = "lang";
        public static final String RATE = "rate";
        public static final String DONE = "done";
        public static final String DURATION = "duration";
        public static final String ISSTAGE = "isStage";
        public static final String STAGE = "stage";
        public static final String REDUNDANCY_1 = "redundancy_1";
        public static final String REDUNDANCY_2 = "redundancy_2";
        public static final String REDUNDANCY_3 = "redundancy_3";
        public static final String REDUNDANCY_4 = "redundancy_4";
        public static final String REDUNDANCY_5 = "redundancy_5";
    }

    /**
     * Column names for tortelio_search_history, used in createSearchHistoryTable.
     */
    public class SearchHistory {
        public static final String ID = "_id";
        public static final String TITLE = "title";
        /**
         * Stored in an INTEGER column, unlike the TEXT title.
         */
        public static final String TYPE = "type";
        public static final String REDUNDANCY_1 = "redundancy_1";
        public static final String REDUNDANCY_2 = "redundancy_2";
        public static final String REDUNDANCY_3 = "redundancy_3";
        public static final String REDUNDANCY_4 = "redundancy_4";
        public static final String REDUNDANCY_5 = "redundancy_5";
    }

}
