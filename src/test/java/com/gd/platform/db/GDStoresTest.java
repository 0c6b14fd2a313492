/*
 * Robolectric tests that write through the three GD stores with the app's context and read the
 * rows back. They check that save replaces a whole list, that phone areas are parsed from one
 * comma-joined column, and how message read flags are kept and reported.
 */
package com.gd.platform.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDSystemMessageRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDStoresTest {

    /**
     * The phone-area test also opens the store's database file through this context's database
     * path.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a question type with both fields set, as the store's callers would.
     */
    private static GDQuestionType type(String name, String value) {
        GDQuestionType type = new GDQuestionType();
        type.setName(name);
        type.setValue(value);
        return type;
    }

    /**
     * Builds a phone area from its three fields.
     */
    private static GDPhoneAreaCodeInfo area(String name, String value, String comments) {
        GDPhoneAreaCodeInfo info = new GDPhoneAreaCodeInfo();
        info.setName(name);
        info.setValue(value);
        info.setComments(comments);
        return info;
    }

    @Test
    public void questionTypesAreReplacedAndReadBackInOrder() {
        GDCsQuestionTypeDb db = new GDCsQuestionTypeDb(context, false);
        db.save(Arrays.asList(type("old", "9")));
        // The second save replaces the first list, so old is gone and the new order is kept.
        db.save(Arrays.asList(type("payment", "1"), type("account", "2")));

        List<GDQuestionType> types = db.query();
        assertEquals(2, types.size());
        assertEquals("payment", types.get(0).getName());
        assertEquals("1", types.get(0).getValue());
        assertEquals("account", types.get(1).getName());
        assertEquals("2", types.get(1).getValue());
    }

    @Test
    public void phoneAreasAreReadBackAsObjects() {
        GDPhoneAreaDB db = new GDPhoneAreaDB(context, false);
        db.save(Arrays.asList(area("old", "0", "x")));
        // Hong Kong is saved with empty comments, which come back null.
        db.save(Arrays.asList(area("Taiwan", "886", "TW"), area("Hong Kong", "852", "")));

        List<GDPhoneAreaCodeInfo> areas = db.query();
        assertEquals(2, areas.size());
        assertEquals("Taiwan", areas.get(0).getName());
        assertEquals("886", areas.get(0).getValue());
        assertEquals("TW", areas.get(0).getComments());
        assertEquals("852", areas.get(1).getValue());
        assertNull(areas.get(1).getComments());
    }

    @Test
    public void aPhoneAreaRowWithNoCommaEndsTheRead() {
        GDPhoneAreaDB db = new GDPhoneAreaDB(context, false);
        db.save(Arrays.asList(area("Taiwan", "886", "TW")));
        // Opens the store's file directly to insert raw column text.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("phone_area_code.db").getPath(), null, 0);
        // A row without a comma ends the read: Taiwan, then broken, then Macau,853,MO gives only
        // Taiwan, even though the Macau row is well formed.
        raw.execSQL("INSERT INTO gd_phone_area (phone_area_code) VALUES (?)", new Object[] {"broken"});
        raw.execSQL("INSERT INTO gd_phone_area (phone_area_code) VALUES (?)", new Object[] {"Macau,853,MO"});
        raw.close();

        List<GDPhoneAreaCodeInfo> areas = db.query();
        assertEquals(1, areas.size());
        assertEquals("Taiwan", areas.get(0).getName());
    }

    @Test
    public void messageFlagsAreStoredChangedAndReported() {
        GDSystemMessageRecordDb db = new GDSystemMessageRecordDb(context, false);
        GDSystemMessageRecord record = new GDSystemMessageRecord();
        record.setId(7);
        // Saving the same id twice keeps a single row.
        db.save(record);
        db.save(record);

        List<GDSystemMessageRecord> records = db.query();
        assertEquals(1, records.size());
        assertEquals(7, records.get(0).getId());
        assertEquals(GDSystemMessageRecordDb.NOTREAD, records.get(0).getIsRead());
        assertEquals(GDSystemMessageRecordDb.NOTREAD, db.isRead(7));

        // update changes the flag, and a later save of the same id still adds no row.
        db.update(7, GDSystemMessageRecordDb.READ);
        assertEquals(GDSystemMessageRecordDb.READ, db.query().get(0).getIsRead());
        db.save(record);
        assertEquals(1, db.query().size());
    }

    @Test
    public void anyNonzeroFlagReadsReadAndAMissingRowNotRead() {
        GDSystemMessageRecordDb db = new GDSystemMessageRecordDb(context, false);
        GDSystemMessageRecord record = new GDSystemMessageRecord();
        record.setId(8);
        db.save(record);
        // A stored 5 reports READ, and an id with no row, such as 99, reports NOTREAD.
        db.update(8, 5);

        assertEquals(GDSystemMessageRecordDb.READ, db.isRead(8));
        assertEquals(GDSystemMessageRecordDb.NOTREAD, db.isRead(99));
    }
}
