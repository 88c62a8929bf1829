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
        try (Connection c = dbform.getConnection1(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    @Test
    public void remoteServerRegistry() throws Exception {
        dbform db = new dbform();
        try {
            dbform.insertRemoteServer("127.0.1.1", 6001, 1);
            dbform.insertRemoteServer("127.0.1.2", 6002, 0);
            assertTrue(db.getServerIP().contains("127.0.1.1"));
            assertFalse(db.getServerIP().contains("127.0.1.2"));
            assertTrue(db.getRemoteServerIP().containsAll(Arrays.asList("127.0.1.1", "127.0.1.2")));
            db.setActivateServer("127.0.1.2", 6002, 1);
            assertTrue(db.getServerIP().contains("127.0.1.2"));
            assertEquals(6002, dbform.getPort("127.0.1.2"));
        } finally {
            dbform.deleteRemoteServers("127.0.1.1", "127.0.1.2");
        }
        assertFalse(db.getRemoteServerIP().contains("127.0.1.1"));
        assertFalse(db.getRemoteServerIP().contains("127.0.1.2"));
    }

    @Test
    public void peerFileRecords() throws Exception {
        String ip = "127.0.2.1", name = "doc.txt-carol", when = "Wed Dec 16 10:00:00 UTC 2026";
        try {
            dbform.insert(ip, name, "10", "3", "2048", "15", when);
            assertTrue(new dbform().getPeerIP().contains(ip));
            assertEquals(Collections.singletonList(name), new dbform().getfilename(ip));
            assertEquals(3, dbform.getFileSize(ip, name));
            assertEquals(2048, dbform.getAvilableSize(ip, name));
            assertEquals(15, dbform.getCost(ip, name));
            assertEquals(when, dbform.getLastchange(ip, name));
        } finally {
            dbform.getDeleteFileSize(ip, name);
        }
        assertTrue(new dbform().getfilename(ip).isEmpty());
    }

    @Test
    public void clientFileRecords() throws Exception {
        try {
            dbform.insertClients("127.0.3.1", "report-dave.pdf", "4096");
            assertTrue(new dbform().getFilelist("127.0.3.1").contains("report-dave.pdf"));
            assertEquals(4096, dbform.getClientFileSize("127.0.3.1", "report-dave.pdf"));
        } finally {
            sql("DELETE FROM clients WHERE clientip=?", "127.0.3.1");
        }
    }

    @Test
    public void loginNeedsTheStoredPassword() throws Exception {
        sql("INSERT INTO athunt (`key`, pwd) VALUES (?, ?)", "key-test", "pwd-test");
        try {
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
        sql("INSERT INTO college (collegename, city, state, country) VALUES (?, ?, ?, ?)",
                "Test College", "Testcity", "Teststate", "Testland");
        sql("INSERT INTO school (schoolname, city, state, country) VALUES (?, ?, ?, ?)",
                "Test School", "Testcity", "Teststate", "Testland");
        try {
            dbform db = new dbform();
            assertEquals(Collections.singletonList(Arrays.asList("Erin", "1 Road", "Testland", "Teststate", "North", "12345",
                    "erin@example.org")), db.getProfile("u-test"));
            Object row = Arrays.asList("Erin", "1 Road", "Testland", "Teststate", "North", "12345", "erin@example.org",
                    "Test College", "Test School");
            assertTrue(db.getProfile1("u-test").contains(row));
            assertTrue(db.getProfile1("Testcity").contains(row));
            assertTrue(db.getCollege("u-test").contains(Arrays.asList("Test College", "erin@example.org", "Testcity")));
            assertEquals(Collections.singletonList(Arrays.asList("Test College", "Testcity", "Teststate")),
                    db.getCollegeGroup("Test College"));
        } finally {
            sql("DELETE FROM login WHERE uid=?", "u-test");
            sql("DELETE FROM commoninfo WHERE uid=?", "u-test");
            sql("DELETE FROM college WHERE collegename=?", "Test College");
            sql("DELETE FROM school WHERE schoolname=?", "Test School");
        }
    }
}
