/*
 * Opens the single xUtils database "app.db" at version 1 the first time getInstance is called,
 * then keeps returning that same manager. getDb makes the same call.
 */
package db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's one xUtils database.
 */
public class DatabaseManager {
    public static DbManager db;

    public static DbManager getInstance() throws DbException {
        if (db == null) {
            db = x.getDb(new DbManager.DaoConfig().setDbName("app.db").setDbVersion(1));
        }
        return db;
    }

    public static DbManager getDb() throws DbException {
        return getInstance();
    }
}
