/*
 * Exercises NotificationDao against the SQLite database it keeps in the test application. setUp
 * makes a dao and empties its table, so each test starts with no rows. store writes rows straight
 * into the database with raw SQL, so a test chooses uid, puttime and read flag. The tests check
 * that selectAll pages by newest puttime and gives null past the last row, and that the two unread
 * checks split rows by uid and by a null uid.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.yujian.myapplication.bean.NotificationInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {
    private Context context;
    private NotificationDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dao = new NotificationDao(context);
        // The first use creates the store's schema.
        dao.delAll();
    }

    /** Rows arrive through the push service, which is not part of the app; tests write them. */
    public static void store(String uid, long puttime, int isread) {
        Context context = RuntimeEnvironment.getApplication();
        // Any dao query opens the database and creates its schema, so the file and table exist
        // before they are opened directly below; a read-write open without the create flag fails
        // on a missing file.
        new NotificationDao(context).selectAll(1, 1);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("notification.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Bound arguments keep a null uid as SQL NULL, which the without-login check depends on.
        db.execSQL("INSERT INTO notification (uid, puttime, isread) VALUES (?, ?, ?)", new Object[]{uid, puttime, isread});
        db.close();
    }

    @Test
    public void emptyStoreGivesNullAndNothingUnread() {
        // An empty table yields null, not an empty list.
        assertNull(dao.selectAll(1, 10));
        assertFalse(dao.isHavingNoRead("7"));
        assertFalse(dao.isHavingNoReadWithoutLogin());
    }

    @Test
    public void selectAllPagesNewestFirst() {
        store("7", 100, 1);
        store("7", 300, 1);
        // The empty-uid row at 200 falls between the other two: page 1 of size 2 holds 300 and
        // 200, page 2 holds 100, page 3 is null.
        store("", 200, 1);
        List<NotificationInfoBean> page1 = dao.selectAll(1, 2);
        assertEquals(2, page1.size());
        assertEquals(300, page1.get(0).getPuttime());
        assertEquals(200, page1.get(1).getPuttime());
        assertEquals(100, dao.selectAll(2, 2).get(0).getPuttime());
        assertNull(dao.selectAll(3, 2));
    }

    @Test
    public void unreadIsPerUserAndWithoutLogin() {
        store("7", 100, 0);
        store("8", 100, 1);
        assertTrue(dao.isHavingNoRead("7"));
        assertFalse(dao.isHavingNoRead("8"));
        // Rows with a uid, read or unread, do not count for the check made without a login.
        assertFalse(dao.isHavingNoReadWithoutLogin());

        store(null, 150, 0);
        assertTrue(dao.isHavingNoReadWithoutLogin());

        // delAll removes the rows of every user, including the null-uid row.
        dao.delAll();
        assertFalse(dao.isHavingNoRead("7"));
        assertFalse(dao.isHavingNoReadWithoutLogin());
        assertNull(dao.selectAll(1, 10));
    }
}
