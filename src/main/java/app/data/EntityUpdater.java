package app.data;

import androidx.room.h_2;

import sqlite.Statement;

public abstract class EntityUpdater extends SharedStatement {

    public EntityUpdater(h_2 db) {
        super(db);
    }

    /**
     * The shared statement is always released, even when bind or execute throws.
     */
    public final void update(Object entity) {
        Statement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.execute();
        } finally {
            release(stmt);
        }
    }

    /**
     * Called with the acquired statement before each execute.
     */
    protected abstract void bind(Statement stmt, Object entity);
}
