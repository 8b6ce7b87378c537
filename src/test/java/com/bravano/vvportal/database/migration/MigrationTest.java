/*
 * Tests each migration class on in-memory databases. createTable must give the expected column
 * count and index key order. Each legacy or older table, after its add methods run in the order
 * shown, must hold createTable's column names and give its existing row the expected values. Two
 * cases pass net.sqlcipher's SQLiteDatabase wrapping db, so their SQL lands in the same platform
 * database.
 */
package com.bravano.vvportal.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @After
    public void close() {
        db.close();
    }

    /**
     * Reads one column of every row as text and closes the cursor, so callers must pass a fresh
     * query.
     */
    private static List<String> strings(Cursor cursor, int column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(column));
        }
        cursor.close();
        return values;
    }

    private static List<String> columns(SQLiteDatabase database, String table) {
        // table_info gives one row per column in table order; column 1 holds the column's name.
        return strings(database.rawQuery("PRAGMA table_info(" + table + ")", null), 1);
    }

    private List<String> indexColumns(String index) {
        // index_info gives one row per key column in index order; column 2 holds its name, so the
        // list reads like the index definition.
        return strings(db.rawQuery("PRAGMA index_info(" + index + ")", null), 2);
    }

    private static List<String> words(String names) {
        return Arrays.asList(names.split(" "));
    }

    // The one row of the table, each value by column name
    private TreeMap<String, String> row(String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        // Values are compared for one seeded row, so any other row count fails here first.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        TreeMap<String, String> row = new TreeMap<>();
        for (String name : cursor.getColumnNames()) {
            // getString returns integer and real values as text, which is why expected values are
            // strings such as "7" and "0".
            row.put(name, cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return row;
    }

    private static List<String> currentLayout(String table, Consumer<SQLiteDatabase> createTable) {
        // A separate database keeps the reference table from clashing with the table under test in
        // db.
        SQLiteDatabase current = SQLiteDatabase.create(null);
        createTable.accept(current);
        List<String> columns = columns(current, table);
        current.close();
        return columns;
    }

    // The upgraded table holds the current layout's column names, in whatever order
    private void assertCurrentLayout(String table, Consumer<SQLiteDatabase> createTable) {
        List<String> expected = currentLayout(table, createTable);
        List<String> actual = columns(db, table);
        // ADD COLUMN appends at the end, so an upgraded table lists the added columns last;
        // sorting both sides compares the names only.
        expected.sort(null);
        actual.sort(null);
        assertEquals(expected, actual);
    }

    @Test
    public void categoryCreateTable() {
        CategoryMigration.createTable(db);
        assertEquals(13, columns(db, "category_new").size());
        assertEquals(words("category_id category_channel_id category_order"), indexColumns("tbl_category_new_id_ci_or"));
    }

    @Test
    public void categoryLegacyTableUpgrade() {
        CategoryMigration.createLegacyTable(db);
        // The row exists before any column is added, so the checks below show what an old row gets
        // from each new column.
        db.execSQL("INSERT INTO category_new(category_id) VALUES(5)");
        // The app id is not an argument, yet category_app_id becomes 1489027840, so that value
        // comes from inside the migration.
        CategoryMigration.addCompanyAndAppColumns(db, 7, "acme-books", "com.acme.reader");
        CategoryMigration.addCoverColumns(db);
        assertCurrentLayout("category_new", CategoryMigration::createTable);
        TreeMap<String, String> row = row("category_new");
        assertEquals("7", row.get("category_company_id"));
        assertEquals("acme-books", row.get("category_company_identifier"));
        assertEquals("1489027840", row.get("category_app_id"));
        assertEquals("com.acme.reader", row.get("category_app_identifier"));
        // Cover columns added to an old row read as empty strings, not null.
        assertEquals("", row.get("category_cover_pad"));
        assertEquals("", row.get("category_cover_phone"));
    }

    @Test
    public void categoryChildCreateTable() {
        CategoryChildMigration.createTable(db);
        assertEquals(12, columns(db, "category_child_new").size());
        assertEquals(words("category_child_id category_channel_id category_parent_id category_order"),
                indexColumns("tbl_category_child_new_id_ci_pi_or"));
    }

    @Test
    public void categoryChildLegacyTableUpgrade() {
        CategoryChildMigration.createLegacyTable(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES(5)");
        // Same argument order as CategoryMigration: company id, company identifier, app
        // identifier.
        CategoryChildMigration.addCompanyAndAppColumns(db, 7, "acme-books", "com.acme.reader");
        assertCurrentLayout("category_child_new", CategoryChildMigration::createTable);
        TreeMap<String, String> row = row("category_child_new");
        assertEquals("7", row.get("category_child_company_id"));
        assertEquals("acme-books", row.get("category_child_company_identifier"));
        assertEquals("1489027840", row.get("category_child_app_id"));
        assertEquals("com.acme.reader", row.get("category_child_app_identifier"));
    }

    @Test
    public void channelCreateTable() {
        ChannelMigration.createTable(db);
        assertEquals(35, columns(db, "channel").size());
        // Key order is location, then order, then id.
        assertEquals(words("channel_location channel_order channel_id"), indexColumns("tbl_channel_l_o_ci"));
    }

    @Test
    public void channelCreateTableOnSqlCipher() {
        ChannelMigration.createTable(new net.sqlcipher.database.SQLiteDatabase(db));
        // The table is made fresh rather than upgraded, so the column order must match createTable
        // exactly, not just the names.
        assertEquals(currentLayout("channel", ChannelMigration::createTable), columns(db, "channel"));
        assertEquals(words("channel_location channel_order channel_id"), indexColumns("tbl_channel_l_o_ci"));
    }

    // createTable's layout less the columns that the add methods bring, with one row
    private void createOlderChannelTable() {
        db.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0,channel_name TEXT DEFAULT '',"
                + "channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0,"
                + "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
                + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')");
        db.execSQL("INSERT INTO channel(channel_id) VALUES(5)");
    }

    @Test
    public void channelOlderTableUpgrade() {
        createOlderChannelTable();
        // Each add method runs once, in this order; running the same one a second time throws, as
        // addingAColumnTwiceFails shows for series.
        ChannelMigration.addLinePageCountColumn(db);
        ChannelMigration.addSplitColumns(db);
        ChannelMigration.addViewAndStyleColumns(db);
        ChannelMigration.addDisplayColumns(db);
        ChannelMigration.addPicturePositionColumn(db);
        ChannelMigration.addOrgAndImageColumns(db);
        // The argument order differs from the category classes: app identifier, company
        // identifier, then company id.
        ChannelMigration.addCompanyAndAppColumns(db, "com.acme.reader", "acme-books", 7);
        assertCurrentLayout("channel", ChannelMigration::createTable);
        TreeMap<String, String> row = row("channel");
        // The company id column is channel_company, without the _id suffix that the category
        // tables use.
        assertEquals("7", row.get("channel_company"));
        assertEquals("acme-books", row.get("channel_company_identifier"));
        assertEquals("1489027840", row.get("channel_app_id"));
        assertEquals("com.acme.reader", row.get("channel_app_identifier"));
        assertEquals("", row.get("logo_phone"));
        assertEquals("", row.get("channel_second_name"));
        assertEquals("0", row.get("view_count"));
    }

    @Test
    public void channelOrgAndImageColumnsOnSqlCipher() {
        createOlderChannelTable();
        // Runs on the older table alone, without the other add methods, through the net.sqlcipher
        // wrapper.
        ChannelMigration.addOrgAndImageColumns(new net.sqlcipher.database.SQLiteDatabase(db));
        TreeMap<String, String> row = row("channel");
        assertEquals("0", row.get("channel_org_id"));
        assertEquals("", row.get("channel_bg_img"));
        assertEquals("", row.get("channel_logo"));
    }

    @Test
    public void seriesCreateTable() {
        SeriesMigration.createTable(db);
        assertEquals(21, columns(db, "series").size());
        assertEquals(words("series_id"), indexColumns("tbl_series_si"));
        assertEquals(words("series_page_id"), indexColumns("tbl_series_pi"));
    }

    @Test
    public void seriesOlderTableUpgrade() {
        // Fifteen columns, the layout before any add method; createTable has 21.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,series_url TEXT DEFAULT '',"
                + "series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO series(series_id) VALUES(5)");
        SeriesMigration.addValidPeriodColumn(db);
        SeriesMigration.addSecondaryStatusColumn(db);
        SeriesMigration.addIntroAndPageIdColumns(db);
        // Must follow addIntroAndPageIdColumns, because SQLite rejects an index on a column the
        // table does not have yet.
        SeriesMigration.createPageIndex(db);
        SeriesMigration.addShortNameColumn(db);
        SeriesMigration.addAppIdColumn(db);
        assertCurrentLayout("series", SeriesMigration::createTable);
        assertEquals(words("series_page_id"), indexColumns("tbl_series_pi"));
        TreeMap<String, String> row = row("series");
        assertEquals("1489027840", row.get("series_app_id"));
        assertEquals("0", row.get("series_page_id"));
        assertEquals("", row.get("series_short_name"));
    }

    @Test
    public void seriesChannelNameCreateTable() {
        SeriesChannelNameMigration.createTable(db);
        // Compared without sorting: a new table must list its columns in exactly this order.
        assertEquals(words("page_id target_app_id name_text"), columns(db, "series_channel_name"));
        assertEquals(words("page_id target_app_id"), indexColumns("tbl_series_channel_name_pi_tai"));
    }

    @Test
    public void webUrlSeriesCreateTable() {
        WebUrlSeriesMigration.createTable(db);
        assertEquals(7, columns(db, "rel_web_url_series").size());
        assertEquals(words("web_url_id series_id service_id service_type"),
                indexColumns("tbl_rel_web_url_series_id_ty_or_st_si"));
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(5)");
        // A row inserted with only web_url_id gets app_id 1489027840, so that value is the column
        // default in createTable.
        assertEquals("1489027840", row("rel_web_url_series").get("app_id"));
    }

    @Test
    public void webUrlSeriesLegacyTableUpgrade() {
        WebUrlSeriesMigration.createLegacyTable(db);
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES(5)");
        // One call adds every column the legacy table lacks, including app_id and
        // series_secondary_status.
        WebUrlSeriesMigration.addColumns(db);
        assertCurrentLayout("rel_web_url_series", WebUrlSeriesMigration::createTable);
        TreeMap<String, String> row = row("rel_web_url_series");
        assertEquals("1489027840", row.get("app_id"));
        assertEquals("0", row.get("series_secondary_status"));
    }

    @Test
    public void addingAColumnTwiceFails() {
        SeriesMigration.createTable(db);
        // ADD COLUMN on a column that already exists fails with a duplicate-column
        // SQLiteException, a subclass of SQLException, so each add method may run at most once per
        // table.
        assertThrows(SQLException.class, () -> SeriesMigration.addValidPeriodColumn(db));
    }
}
