/*
 * Pooled SupportSQLiteQuery that stores argument values by index in typed arrays and replays them
 * onto a real program through bindTo. acquire hands out the pooled query with the smallest
 * capacity that fits, or builds a new one. release puts it back under its capacity and trims the
 * pool. The pool is a static TreeMap, and acquire and release both lock it before touching it.
 */
package app.data;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class SqliteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Keyed by capacity, so the pool holds at most one idle query per capacity. Putting a second
     * query with the same capacity replaces the first.
     */
    static final TreeMap<Integer, SqliteQuery> queryPool = new TreeMap<>();

    private volatile String sql;
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    int argCount;
    final int capacity;
    /**
     * Holds a type code per index: 1 null, 2 long, 3 double, 4 string, 5 blob. A 0 left over from
     * construction makes bindTo skip that index.
     */
    private final int[] types;

    private SqliteQuery(int capacity) {
        this.capacity = capacity;
        // The arrays get capacity + 1 slots because SQLite argument indexes start at 1, so bindTo
        // never reads slot 0.
        int argCount = capacity + 1;
        int[] types = new int[argCount];
        longs = new long[argCount];
        double[] doubles = new double[argCount];
        String[] strings = new String[argCount];
        byte[][] blobs = new byte[argCount][];
        this.types = types;
        this.doubles = doubles;
        this.strings = strings;
        this.blobs = blobs;
    }

    public static SqliteQuery acquire(String sql, int queryArgCount) {
        TreeMap<Integer, SqliteQuery> pool = SqliteQuery.queryPool;
        synchronized (pool) {
            // ceilingEntry picks the smallest pooled capacity at least as large as the request.
            // With capacities 3 and 8 pooled, a request for 5 takes the 8 and leaves the 3.
            Map.Entry<Integer, SqliteQuery> candidate = pool.ceilingEntry(queryArgCount);
            if (candidate != null) {
                pool.remove(candidate.getKey());
                SqliteQuery acquired = candidate.getValue();
                acquired.init(sql, queryArgCount);
                return acquired;
            }
        }
        SqliteQuery fresh = new SqliteQuery(queryArgCount);
        fresh.init(sql, queryArgCount);
        return fresh;
    }

    private static void trimCache() {
        TreeMap<Integer, SqliteQuery> pool = SqliteQuery.queryPool;
        // Trims only once the pool holds more than 15 entries, then drops the largest capacities
        // until 10 remain. With 16 pooled, excess is 6, and six entries are removed from the top.
        if (pool.size() > 15) {
            int excess = pool.size() - 10;
            Iterator<Integer> iterator = pool.descendingKeySet().iterator();
            for (;;) {
                int remaining = excess - 1;
                if (excess <= 0) {
                    break;
                }
                iterator.next();
                iterator.remove();
                excess = remaining;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        types[index] = 1;
    }

    @Override
    public void bindDouble(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        types[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void close() {}

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Replays only indexes 1 through argCount, so values a larger pooled query holds beyond
        // that are ignored.
        for (int index = 1; index <= argCount; index++) {
            int type = types[index];
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type == 5) {
                                program.bindBlob(index, blobs[index]);
                            }
                        } else {
                            program.bindString(index, strings[index]);
                        }
                    } else {
                        program.bindDouble(index, doubles[index]);
                    }
                } else {
                    program.bindLong(index, longs[index]);
                }
            } else {
                program.bindNull(index);
            }
        }
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void clearBindings() {
        // Every index reads as null again, and the pool keeps no strings or blobs alive.
        Arrays.fill(types, 1);
        Arrays.fill(strings, null);
        Arrays.fill(blobs, null);
    }

    void init(String sql, int queryArgCount) {
        this.sql = sql;
        this.argCount = queryArgCount;
    }

    public void release() {
        TreeMap<Integer, SqliteQuery> pool = SqliteQuery.queryPool;
        synchronized (pool) {
            pool.put(capacity, this);
            SqliteQuery.trimCache();
        }
    }

    @Override
    public void bindString(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }
}
