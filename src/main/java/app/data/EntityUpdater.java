/*
 * Runs a shared, reusable SQLite update statement for one entity. update acquires the statement,
 * lets the subclass's bind fill its parameters, executes it, and releases it in finally, even when
 * binding or execution throws.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityUpdater extends SharedSQLiteStatement {

    public EntityUpdater(RoomDatabase db) {
        super(db);
    }

    public final void update(Object entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.execute();
        } finally {
            release(stmt);
        }
    }

    protected abstract void bind(SupportSQLiteStatement stmt, Object entity);
}
