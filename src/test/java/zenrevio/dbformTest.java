/*
 * Exercises dbform's queries against the live database: remote server rows, peer file rows, client
 * file rows, login checks and profile joins. Each test inserts its own fixed test values and
 * removes them in finally, so a failing assertion still cleans up. Several steps check that
 * dbform's static con field is closed after a call.
 */
package zenrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class dbformTest {

    // Runs one statement on datamining, for the rows a test makes and removes
    static void sql(String sql, String... values) throws Exception {
        // Values are bound as strings in order, one per placeholder; try-with-resources closes the
        // statement and then the connection.
        try (Connection c = dbform.getConnection1(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    // The connection that the last dbform call opened has been closed
    static void closed() throws Exception {
        // con must already be set by a dbform call, or this line throws NullPointerException.
        assertTrue(dbform.con.isClosed());
    }

    @Test
    public void remoteServerRegistry() throws Exception {
        dbform db = new dbform();
        try {
            // The test expects the third argument to work as an active flag: 1 puts the server in
            // getServerIP, while 0 leaves it only in getRemoteServerIP.
            dbform.insertRemoteServer("127.0.1.9", 6001, 1);
            closed();
            dbform.insertRemoteServer("127.0.1.10", 6002, 0);
            assertTrue(db.getServerIP().contains("127.0.1.9"));
            assertFalse(db.getServerIP().contains("127.0.1.10"));
            assertTrue(db.getRemoteServerIP().containsAll(Arrays.asList("127.0.1.9", "127.0.1.10")));
            // Setting the flag to 1 moves the second server into the active list.
            db.setActivateServer("127.0.1.10", 6002, 1);
            closed();
            assertTrue(db.getServerIP().contains("127.0.1.10"));
            assertEquals(6002, dbform.getPort("127.0.1.10"));
            closed();
        } finally {
            // the range is numeric: 127.0.1.9 comes before 127.0.1.10
            dbform.deleteRemoteServers("127.0.1.9", "127.0.1.10");
            closed();
        }
        assertFalse(db.getRemoteServerIP().contains("127.0.1.9"));
        assertFalse(db.getRemoteServerIP().contains("127.0.1.10"));
    }

    @Test
    public void peerFileRecords() throws Exception {
        // A fixed date string, which getLastchange must return unchanged.
        String ip = "127.0.2.1", name = "doc.txt-carol", when = "Wed Dec 16 10:00:00 UTC 2026";
        try {
            // The test expects the fourth, fifth and sixth arguments to come back as file size 3,
            // available size 2048 and cost 15.
            dbform.insert(ip, name, "10", "3", "2048", "15", when);
            closed();
            assertTrue(new dbform().getPeerIP().contains(ip));
            assertEquals(Collections.singletonList(name), new dbform().getfilename(ip));
            assertEquals(3, dbform.getFileSize(ip, name));
            closed();
            assertEquals(2048, dbform.getAvilableSize(ip, name));
            closed();
            assertEquals(15, dbform.getCost(ip, name));
            closed();
            assertEquals(when, dbform.getLastchange(ip, name));
            closed();
        } finally {
            // The empty file list checked after finally shows this call removed the row.
            dbform.getDeleteFileSize(ip, name);
            closed();
        }
        assertTrue(new dbform().getfilename(ip).isEmpty());
    }

    @Test
    public void clientFileRecords() throws Exception {
        try {
            dbform.insertClients("127.0.3.1", "report-dave.pdf", "4096");
            closed();
            // A second file for the same IP, so getFilelist is checked among several entries.
            dbform.insertClients("127.0.3.1", "notes-dave.txt", "512");
            assertTrue(new dbform().getFilelist("127.0.3.1").contains("report-dave.pdf"));
            assertEquals(4096, dbform.getClientFileSize("127.0.3.1", "report-dave.pdf"));
            closed();
        } finally {
            // Deleting by IP removes both client rows at once.
            sql("DELETE FROM clients WHERE clientip=?", "127.0.3.1");
        }
    }

    @Test
    public void loginNeedsTheStoredPassword() throws Exception {
        // key is quoted with backticks because KEY is a reserved word in MySQL.
        sql("INSERT INTO athunt (`key`, pwd) VALUES (?, ?)", "key-test", "pwd-test");
        try {
            // Password comes first, then key; the wrong-password cases below fail for the same
            // key.
            assertTrue(dbform.login("pwd-test", "key-test"));
            assertTrue(dbform.memberLogin("pwd-test", "key-test", ""));
            assertFalse(dbform.login("wrong", "key-test"));
            assertFalse(dbform.memberLogin("wrong", "key-test", ""));
        } finally {
            sql("DELETE FROM athunt WHERE `key`=?", "key-test");
        }
    }

    @Test
    public void profileAndCollegeLookUp() throws Exception {
        sql("INSERT INTO login (uid, uname, email) VALUES (?, ?, ?)", "u-test", "erin", "erin@example.org");
        sql("INSERT INTO commoninfo (uid, name, Address, Country, State, Area, zipcode) VALUES (?, ?, ?, ?, ?, ?, ?)",
                "u-test", "Erin", "1 Road", "Testland", "Teststate", "North", "12345");
        // A second user with its own college and school, so a join that ignored uid would return
        // extra rows.
        for (String uid : new String[]{"u-test", "u-other"}) {
            String name = uid.equals("u-test") ? "Test" : "Other";
            sql("INSERT INTO college (collegename, city, state, country, uid) VALUES (?, ?, ?, ?, ?)",
                    name + " College", "Testcity", "Teststate", "Testland", uid);
            sql("INSERT INTO school (schoolname, city, state, country, uid) VALUES (?, ?, ?, ?, ?)",
                    name + " School", "Testcity", "Teststate", "Testland", uid);
        }
        try {
            dbform db = new dbform();
            assertEquals(Collections.singletonList(Arrays.asList("Erin", "1 Road", "Testland", "Teststate", "North", "12345",
                    "erin@example.org")), db.getProfile("u-test"));
            Object row = Arrays.asList("Erin", "1 Road", "Testland", "Teststate", "North", "12345", "erin@example.org",
                    "Test College", "Test School");
            // each user is paired with the user's own college and school only
            assertEquals(Collections.singletonList(row), db.getProfile1("u-test"));
            // The test expects a city to find the same row as the uid does.
            assertEquals(Collections.singletonList(row), db.getProfile1("Testcity"));
            assertEquals(Collections.singletonList(Arrays.asList("Test College", "erin@example.org", "Testcity")),
                    db.getCollege("u-test"));
            assertEquals(Collections.singletonList(Arrays.asList("Test College", "Testcity", "Teststate")),
                    db.getCollegeGroup("Test College"));
        } finally {
            sql("DELETE FROM login WHERE uid=?", "u-test");
            sql("DELETE FROM commoninfo WHERE uid=?", "u-test");
            // The two placeholders clear both users' college rows.
            sql("DELETE FROM college WHERE uid IN (?, ?)", "u-test", "u-other");
            sql("DELETE FROM school WHERE uid IN (?, ?)", "u-test", "u-other");
        }
    }
}
