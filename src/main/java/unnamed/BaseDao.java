/*
 * Gives typed DAOs a DatabaseHelper obtained from a Context, a delete by id and a query for the
 * newest rows. Subclasses supply the table name and the query.
 */
package unnamed;

import android.content.Context;

import java.util.List;


abstract class BaseDao<T> {

    protected DatabaseHelper database;

    protected BaseDao(Context ctx) {
        database = DatabaseHelper.getInstance(ctx);
    }

    /**
     * A negative id returns false without touching the database. Otherwise the result is true only
     * when at least one row was deleted.
     */
    synchronized boolean deleteById(long id){
        if (id < 0) {
            return false;
        }
        return database.delete(tableName(), " id = ?", new String[]{"" + id}) > 0;
    }

    public List<T> queryRecent(int count){
        // Passes no filter and sorts newest first by createTime, so count caps how many of the
        // latest rows come back.
        return query(null, null,"createTime DESC", count);
    }

    abstract public List<T> query(String where, String[] whereArgs, String orderBy, int limit);
    abstract public String tableName();
}
