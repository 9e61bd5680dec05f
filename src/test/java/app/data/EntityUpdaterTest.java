/*
 * Checks EntityUpdater against a real in-memory Room database: an update reaches only the matching
 * row, and a failing bind still gives its statement back. Db seeds Ann with 1 and Bob with 2 each
 * time a test opens it, and the anonymous subclass binds arrays of name and score into an UPDATE
 * by name.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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
public class EntityUpdaterTest {

    /** The smallest database Room runs without generated code: one table, in memory. */
    static final class Db extends RoomDatabase {
        @Override
        protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
            // The open helper comes from the configuration's factory, so the framework SQLite
            // helper passed in init backs this database.
            return config.sqliteOpenHelperFactory.create(
                    SupportSQLiteOpenHelper.Configuration.builder(config.context)
                            .callback(new SupportSQLiteOpenHelper.Callback(1) {
                                @Override
                                public void onCreate(SupportSQLiteDatabase db) {
                                    db.execSQL("CREATE TABLE player (name TEXT, score INTEGER)");
                                    db.execSQL("INSERT INTO player VALUES ('Ann', 1), ('Bob', 2)");
                                }

                                @Override
                                public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {}
                            })
                            .build());
        }

        @Override
        protected InvalidationTracker createInvalidationTracker() {
            // The tracker gets no table names, which is enough because the test never observes
            // table changes.
            return new InvalidationTracker(this);
        }

        @Override
        public void clearAllTables() {}
    }

    private Db db;

    /** Entities are {name, score}; a null entity makes bind throw. */
    private EntityUpdater updater;

    @Before
    public void openDatabase() {
        db = new Db();
        // A null name keeps the database in memory, true allows queries on the test thread, and
        // Runnable::run makes the executor run work inline.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null,
                new FrameworkSQLiteOpenHelperFactory(), new RoomDatabase.MigrationContainer(), null,
                true, RoomDatabase.JournalMode.TRUNCATE, Runnable::run, false, null));
        updater = new EntityUpdater(db) {
            @Override
            protected String createQuery() {
                return "UPDATE player SET score = ? WHERE name = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object entity) {
                // The score binds to index 1 and the name to index 2, matching the order of the
                // placeholders in the query; the Integer unboxes and widens to long.
                Object[] player = (Object[]) entity;
                stmt.bindLong(1, (Integer) player[1]);
                stmt.bindString(2, (String) player[0]);
            }
        };
    }

    private long score(String name) {
        // Reads the first matching row; only Ann and Bob exist, so the names passed always match a
        // row.
        try (Cursor row = db.query("SELECT score FROM player WHERE name = ?", new Object[] {name})) {
            row.moveToFirst();
            return row.getLong(0);
        }
    }

    @Test
    public void updateWritesTheEntityToItsRow() {
        updater.update(new Object[] {"Ann", 7});
        // Ann goes from 1 to 7 while Bob stays at 2, showing the WHERE clause limited the write to
        // one row.
        assertEquals(7, score("Ann"));
        assertEquals(2, score("Bob"));
    }

    @Test
    public void statementIsReleasedWhenBindThrows() {
        // Acquiring and releasing once leaves one compiled statement free, which a later acquire
        // returns again.
        SupportSQLiteStatement shared = updater.acquire();
        updater.release(shared);
        try {
            updater.update(null);
            fail();
        } catch (NullPointerException expected) {
            // bind failed before execute.
        }
        // A statement still held would make acquire compile a new one.
        assertSame(shared, updater.acquire());
    }
}
