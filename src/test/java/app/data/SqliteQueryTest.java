/*
 * Exercises SqliteQuery's static pool, keyed by capacity: acquire takes the smallest pooled query
 * that fits or makes a new one, release puts a query back and trims the pool, and bindTo passes
 * the bound arguments to a real SQLite statement. The pool is static, so each test starts by
 * clearing it.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteQueryTest {

    @Before
    public void emptyPool() {
        // Without clearing, queries released by an earlier test would be handed out here and
        // change which object acquire returns.
        SqliteQuery.queryPool.clear();
    }

    @Test
    public void boundArgumentsReachARealStatement() {
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE t (a, b, c, d, e)");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {}
                        })
                        .build()).getWritableDatabase();
        // A pooled capacity of 6 with index 6 bound: the 5-argument statement would reject it.
        SqliteQuery.acquire("x", 6).release();
        String sql = "INSERT INTO t VALUES (?, ?, ?, ?, ?)";
        SqliteQuery query = SqliteQuery.acquire(sql, 5);
        // The insert succeeding shows bindTo passed only indices 1 to 5 to the statement.
        query.bindLong(6, 9);
        query.bindNull(1);
        query.bindLong(2, 42);
        query.bindDouble(3, 1.5);
        query.bindString(4, "x");
        query.bindBlob(5, new byte[] {7});
        SupportSQLiteStatement statement = db.compileStatement(query.getSql());
        query.bindTo(statement);
        statement.executeInsert();

        try (Cursor row = db.query("SELECT typeof(a), b, c, d, e FROM t")) {
            assertTrue(row.moveToFirst());
            // typeof(a) reading null shows bindNull stored SQL NULL, not an empty or text value.
            assertEquals("null", row.getString(0));
            assertEquals(42, row.getLong(1));
            assertEquals(1.5, row.getDouble(2), 0);
            assertEquals("x", row.getString(3));
            assertArrayEquals(new byte[] {7}, row.getBlob(4));
        }
    }

    @Test
    public void acquireTakesTheSmallestFittingCapacity() {
        SqliteQuery two = SqliteQuery.acquire("a", 2);
        SqliteQuery five = SqliteQuery.acquire("b", 5);
        SqliteQuery eight = SqliteQuery.acquire("c", 8);
        two.release();
        five.release();
        eight.release();

        // With capacities 2, 5 and 8 pooled, a request for 3 takes 5, the smallest that fits, and
        // the query is reset to the new SQL and an argument count of 3.
        SqliteQuery taken = SqliteQuery.acquire("SELECT ?", 3);
        assertSame(five, taken);
        assertEquals(3, taken.getArgCount());
        assertEquals("SELECT ?", taken.getSql());
        // An exact fit is taken too, which leaves only capacity 2 in the pool.
        assertSame(eight, SqliteQuery.acquire("e", 8));
        assertEquals("[2]", SqliteQuery.queryPool.keySet().toString());
        // Nothing fits 9, so a new one is made and the pool is left alone.
        assertEquals(9, SqliteQuery.acquire("d", 9).capacity);
        assertEquals(1, SqliteQuery.queryPool.size());
    }

    @Test
    public void releaseTrimsPastFifteenDownToTheTenSmallest() {
        for (int capacity = 1; capacity <= 15; capacity++) {
            // Each capacity is acquired and released at once, so the pool ends with one query of
            // every capacity from 1 to 15.
            SqliteQuery.acquire("q", capacity).release();
        }
        assertEquals(15, SqliteQuery.queryPool.size());

        // The sixteenth entry pushes the pool past 15, so the six largest, 11 to 16, are dropped
        // and capacities 1 to 10 remain.
        SqliteQuery.acquire("q", 16).release();
        assertEquals(10, SqliteQuery.queryPool.size());
        assertEquals(10, (int) SqliteQuery.queryPool.lastKey());
    }
}
