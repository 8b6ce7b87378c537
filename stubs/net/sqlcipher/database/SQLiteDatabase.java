// Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library cannot load on this
// JVM. It holds only the members the project calls and runs the SQL for real, without encryption,
// on the platform database that it wraps.
package net.sqlcipher.database;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    /**
     * The SQLCipher class has no public constructor that takes a platform database; it opens its
     * own encrypted file with a password.
     */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
