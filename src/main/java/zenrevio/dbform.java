/*
 * Data-access helper over two MySQL databases through JDBC: getConnection1 opens the datamining
 * schema and getConnection2 the secure schema. Each query or update method opens its own fresh
 * connection. It binds parameters on a PreparedStatement, or uses a plain Statement when there are
 * none. It then reads any rows into Vectors, ArrayLists or a single value and closes the
 * connection before returning. The static fields con, stmt and rs are overwritten by every call,
 * so they only reflect the latest operation; results reach callers through return values.
 */
package zenrevio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class dbform {

    /**
     * Holds the connection most recently opened by either getConnection method; each caller closes
     * the reference it was given.
     */
    public static Connection con;
    public static Statement stmt;
    /**
     * Replaced by every query, so its rows must be read before the owning connection is closed,
     * which ends the result set.
     */
    public static ResultSet rs;
    public static double sz;

    /**
     * Loads the MySQL driver class by name, then opens a new connection to the datamining schema
     * on each call; nothing is pooled, so every caller must close what it receives.
     */
    public static Connection getConnection1() throws ClassNotFoundException, SQLException {
        String url = "jdbc:mysql://localhost:3306/datamining";
        Class.forName("com.mysql.jdbc.Driver");
        con = DriverManager.getConnection(url, "root", "your_db_password");
        return con;
    }


    /**
     * Same as getConnection1 but for the secure schema, used by the remoteserver and port methods.
     */
    public static Connection getConnection2() throws ClassNotFoundException, SQLException {
        String url = "jdbc:mysql://localhost:3306/secure";
        Class.forName("com.mysql.jdbc.Driver");
        con = DriverManager.getConnection(url, "root", "your_db_password");
        return con;
    }

    /**
     * Returns one inner Vector per joined login and commoninfo row for the uid, holding name,
     * address, country, state, area, zipcode and email in select order; no match yields an empty
     * Vector.
     */
    public Vector getProfile(String uid) throws SQLException, ClassNotFoundException {
        Vector<Vector<String>> fileinfo = new Vector<Vector<String>>();
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        String QueryString = "SELECT c.name,c.Address,c.Country,c.State,c.Area,c.zipcode,l.email"
                + " FROM login l"
                + " INNER JOIN commoninfo c "
                + " ON l.uid=c.uid where  l.uid=?";
        statement = conn.prepareStatement(QueryString);
        statement.setString(1, uid);
        System.out.println(QueryString);
        rs = statement.executeQuery();
        while (rs.next()) {
            Vector<String> map = new Vector<String>();
            map.add(rs.getString(1));
            map.add(rs.getString(2));
            map.add(rs.getString(3));
            map.add(rs.getString(4));
            map.add(rs.getString(5));
            map.add(rs.getString(6));
            map.add(rs.getString(7));
            fileinfo.add(map);
        }

        if (conn != null) {
            conn.close();
        }
        return fileinfo;
    }

    /**
     * Returns nine-column rows, the seven profile fields plus college and school names, for rows
     * where any listed condition equals the search value. One string can thus match by uid, user
     * name, school name, state, country or city.
     */
    public Vector getProfile1(String uid) throws SQLException, ClassNotFoundException {
        Vector<Vector<String>> fileinfo = new Vector<Vector<String>>();
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        String QueryString = "SELECT c.name,c.Address,c.Country,c.State,c.Area,c.zipcode,l.email,cl.collegename,sl.schoolname"
                + " FROM login l"
                + " INNER JOIN commoninfo c"
                + " INNER JOIN college cl"
                + " INNER JOIN school sl "
                + "  ON l.uid=c.uid and cl.uid=l.uid and sl.uid=l.uid where  l.uid=? " + "or l.uname=? or " + "sl.schoolname=?"
                + " or sl.state=?"
                + " or cl.state=?"
                + " or cl.country=?"
                + " or sl.country=?"
                + " or sl.city=?"
                + " or cl.city=?";
        statement = conn.prepareStatement(QueryString);
        // Every condition is matched against the same search value
        for (int i = 1; i <= 9; i++) {
            statement.setString(i, uid);
        }
        System.out.println(QueryString);
        rs = statement.executeQuery();
        while (rs.next()) {
            Vector<String> map = new Vector<String>();
            map.add(rs.getString(1));
            map.add(rs.getString(2));
            map.add(rs.getString(3));
            map.add(rs.getString(4));
            map.add(rs.getString(5));
            map.add(rs.getString(6));
            map.add(rs.getString(7));
            map.add(rs.getString(8));
            map.add(rs.getString(9));
            fileinfo.add(map);
        }

        if (conn != null) {
            conn.close();
        }
        return fileinfo;
    }

    /**
     * Returns rows of college name, email and city for the uid, in that column order.
     */
    public Vector getCollege(String uid) throws SQLException, ClassNotFoundException {
        Vector<Vector<String>> fileinfo = new Vector<Vector<String>>();
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        String QueryString = "SELECT c2.collegename,l.email,c2.city"
                + " FROM login l"
                + " INNER JOIN commoninfo c "
                + " INNER JOIN college c2"
                + " ON l.uid=c.uid and c2.uid=l.uid where  l.uid=?";
        statement = conn.prepareStatement(QueryString);
        statement.setString(1, uid);
        System.out.println(QueryString);
        rs = statement.executeQuery();
        while (rs.next()) {
            Vector<String> map = new Vector<String>();
            map.add(rs.getString(1));
            map.add(rs.getString(2));
            map.add(rs.getString(3));

            fileinfo.add(map);
        }

        if (conn != null) {
            conn.close();
        }
        return fileinfo;
    }

    /**
     * SELECT * is read by position, so the three values are whatever the first three columns of
     * college hold; reordering the table changes what comes back.
     */
    public Vector getCollegeGroup(String clgname) throws SQLException, ClassNotFoundException {
        Vector<Vector<String>> fileinfo = new Vector<Vector<String>>();
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        String QueryString = "SELECT * FROM `college` WHERE `collegename`=?";
        statement = conn.prepareStatement(QueryString);
        statement.setString(1, clgname);
        System.out.println(QueryString);
        rs = statement.executeQuery();
        while (rs.next()) {
            Vector<String> map = new Vector<String>();
            map.add(rs.getString(1));
            map.add(rs.getString(2));
            map.add(rs.getString(3));
            fileinfo.add(map);
        }

        if (conn != null) {
            conn.close();
        }
        return fileinfo;
    }

    /**
     * Lists every peerip in peers with duplicates kept, since the query has no DISTINCT; a peer
     * appears once per row it has.
     */
    public ArrayList getPeerIP() throws SQLException, ClassNotFoundException {
        Connection conn = getConnection1();
        Statement statement = null;
        ArrayList results = new ArrayList();
        statement = conn.createStatement();
        String QueryString = "select peerip from peers ";
        rs = statement.executeQuery(QueryString);


        while (rs.next()) {
            results.add(rs.getString(1));

        }
        if (conn != null) {
            conn.close();
        }

        return results;
    }

    /**
     * Returns the file names recorded in clients for the given client IP, or an empty list when
     * none exist.
     */
    public ArrayList getFilelist(String ip) throws SQLException, ClassNotFoundException {
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        ArrayList results = new ArrayList();
        String QueryString = "select filename from clients where clientip=?";
        statement = conn.prepareStatement(QueryString);
        statement.setString(1, ip);
        rs = statement.executeQuery();


        while (rs.next()) {
            results.add(rs.getString(1));

        }
        if (conn != null) {
            conn.close();
        }

        return results;
    }

    /**
     * Same pattern as getFilelist but reads peers, matching on peerip.
     */
    public ArrayList getfilename(String pip) throws SQLException, ClassNotFoundException {
        Connection conn = getConnection1();
        PreparedStatement statement = null;
        ArrayList results = new ArrayList();
        String QueryString = "select filename from peers where peerip=?";
        statement = conn.prepareStatement(QueryString);
        statement.setString(1, pip);
        rs = statement.executeQuery();


        while (rs.next()) {
            results.add(rs.getString(1));

        }
        if (conn != null) {
            conn.close();
        }

        return results;
    }

    /**
     * Returns true when at least one athunt row has both the given key and password; chk only
     * records that a row was seen, printing 1 for each match.
     */
    public static boolean login(String pwd, String key) throws SQLException, ClassNotFoundException {
        boolean res = false;
        int chk = 0;
        Connection con1 = getConnection1();
        String sql = "SELECT * FROM athunt where `key`=? and pwd=? ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, key);
        ps.setString(2, pwd);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = 1;
            System.out.print(chk);
        }
        if (chk == 1) {
            res = true;
        } else {
            res = false;
        }
        con1.close();
        return res;
    }

    /**
     * Runs the same key and password lookup as login and returns true when any row matches.
     */
    public static boolean memberLogin(String pwd, String key, String sk) throws SQLException, ClassNotFoundException {
        boolean res = false;
        int chk = 0;
        Connection con1 = getConnection1();
        String sql = "SELECT * FROM athunt where `key`=? and pwd=? ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, key);
        ps.setString(2, pwd);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = 1;
            System.out.print(chk);
        }
        if (chk == 1) {
            res = true;
        } else {
            res = false;
        }
        con1.close();
        return res;
    }

    /**
     * Writes one peers row with status as the literal '1', so the seven placeholders map to
     * peerip, filename, dirsize, filesize, totalsize, cost and lastchtime, all bound as strings.
     */
    public static void insert(String pip, String filname, String ds, String fs, String tots, String cost, String lasttime) throws ClassNotFoundException, SQLException {
        Connection con1 = getConnection1();
        String sql = "INSERT INTO `datamining`.`peers` (`peerip`, `filename`, `dirsize`, `filesize`, `totalsize`, `status`,`cost`,`lastchtime`) "
                + "VALUES (?, ?, ?, ?, ?, '1',?,?); ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, filname);
        ps.setString(3, ds);
        ps.setString(4, fs);
        ps.setString(5, tots);
        ps.setString(6, cost);
        ps.setString(7, lasttime);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    /**
     * Adds a clients row with status fixed to '1'; size is stored as text and getClientFileSize
     * later parses it back as a long.
     */
    public static void insertClients(String ip, String fname, String size) throws ClassNotFoundException, SQLException {
        Connection con1 = getConnection1();
        String sql = "INSERT INTO `datamining`.`clients` (`clientip`, `filename`, `size`, `status`) VALUES (?, ?, ?, '1')";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, ip);
        ps.setString(2, fname);
        ps.setString(3, size);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    /**
     * Registers a server in the secure schema; port and status are bound as integers, and the
     * caller chooses the status.
     */
    public static void insertRemoteServer(String ip, int pnum, int st) throws ClassNotFoundException, SQLException {
        Connection con1 = getConnection2();
        String sql = "INSERT INTO `secure`.`remoteserver` (`server_ip`, `portnum`, `status`) VALUES (?, ?, ?); ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, ip);
        ps.setInt(2, pnum);
        ps.setInt(3, st);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    public static void deleteRemoteServers(String srtip, String endip) throws SQLException, ClassNotFoundException {
        Connection con1 = getConnection2();
        // INET_ATON turns a dotted IPv4 string into a number, so the inclusive BETWEEN compares
        // addresses numerically: a last octet of 10 falls after 9, while text order would put it
        // first.
        String sql = "delete FROM `remoteserver` WHERE INET_ATON(`server_ip`) between INET_ATON(?) and INET_ATON(?) ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, srtip);
        ps.setString(2, endip);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    /**
     * Sets status on rows matching both ip and port; getServerIP lists only servers whose status
     * is '1', so this value decides whether a server appears there.
     */
    public void setActivateServer(String ip, int port, int st) throws ClassNotFoundException, SQLException {
        Connection con1 = getConnection2();
        String sql = "UPDATE `secure`.`remoteserver` SET `status` = ? WHERE `remoteserver`.`server_ip` = ? AND `remoteserver`.`portnum` =? ";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setInt(1, st);
        ps.setString(2, ip);
        ps.setInt(3, port);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    /**
     * The loop keeps the value of the last matching row, and 0 when none match; a null or
     * non-numeric filesize makes Long.valueOf throw NumberFormatException.
     */
    public static long getFileSize(String pip, String fn) throws SQLException, ClassNotFoundException {
        long chk = 0;
        Connection con1 = getConnection1();
        String sql = "select filesize from peers where peerip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = Long.valueOf(rs.getString(1));
        }
        con1.close();
        return chk;
    }

    /**
     * Same last-row and zero-default pattern as getFileSize, applied to the size column of
     * clients.
     */
    public static long getClientFileSize(String pip, String fn) throws SQLException, ClassNotFoundException {
        long chk = 0;
        Connection con1 = getConnection1();
        String sql = "select size from clients where clientip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = Long.valueOf(rs.getString(1));
        }
        con1.close();
        return chk;
    }

    /**
     * Removes every peers row matching both peer IP and file name; nothing is read or returned.
     */
    public static void getDeleteFileSize(String pip, String fn) throws SQLException, ClassNotFoundException {
        Connection con1 = getConnection1();
        String sql = "delete  from peers where peerip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        ps.executeUpdate();
        con1.close();
    }

    /**
     * Reads totalsize for the pair, following the last-row, zero-when-missing and parse rules of
     * getFileSize.
     */
    public static long getAvilableSize(String pip, String fn) throws SQLException, ClassNotFoundException {
        long chk = 0;
        Connection con1 = getConnection1();
        String sql = "select totalsize from peers where peerip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = Long.valueOf(rs.getString(1));
        }
        con1.close();
        return chk;
    }

    /**
     * Reads cost, which FileServer fills with elapsed milliseconds, following the same rules as
     * getFileSize.
     */
    public static long getCost(String pip, String fn) throws SQLException, ClassNotFoundException {
        long chk = 0;
        Connection con1 = getConnection1();
        String sql = "select cost from peers where peerip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = Long.valueOf(rs.getString(1));
        }
        con1.close();
        return chk;
    }

    /**
     * Returns the port of the last remoteserver row for the IP, or 0 when the IP is not
     * registered; parseInt throws on a non-numeric value.
     */
    public static int getPort(String ip) throws SQLException, ClassNotFoundException {
        int chk = 0;
        Connection con1 = getConnection2();
        String sql = "SELECT `portnum` FROM `remoteserver` WHERE `server_ip`=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, ip);
        stmt = ps;

        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = Integer.parseInt(rs.getString(1));
        }
        con1.close();
        return chk;
    }

    /**
     * Returns the stored last-change text for the pair with the last row winning, or an empty
     * string when no row exists.
     */
    public static String getLastchange(String pip, String fn) throws SQLException, ClassNotFoundException {
        String chk = "";
        Connection con1 = getConnection1();
        String sql = "select lastchtime from peers where peerip=? and filename=?";
        PreparedStatement ps = con1.prepareStatement(sql);
        ps.setString(1, pip);
        ps.setString(2, fn);
        stmt = ps;
        System.out.println(sql);
        rs = ps.executeQuery();
        while (rs.next()) {

            chk = rs.getString(1);
        }
        con1.close();
        return chk;
    }

    /**
     * Lists server_ip for every remoteserver row regardless of status.
     */
    public ArrayList getRemoteServerIP() throws SQLException, ClassNotFoundException {
        Connection conn = getConnection2();
        Statement statement = null;
        ArrayList results = new ArrayList();
        statement = conn.createStatement();
        String QueryString = "SELECT server_ip FROM `remoteserver` ";
        rs = statement.executeQuery(QueryString);
        System.out.println(QueryString);
        while (rs.next()) {
            results.add(rs.getString(1));
        }
        if (conn != null) {
            conn.close();
        }
        return results;
    }

    /**
     * Lists only servers whose status is '1', as set through insertRemoteServer or
     * setActivateServer.
     */
    public ArrayList getServerIP() throws SQLException, ClassNotFoundException {
        Connection conn = getConnection2();
        Statement statement = null;
        ArrayList results = new ArrayList();
        statement = conn.createStatement();
        String QueryString = "SELECT server_ip FROM `remoteserver` where status='1' ";
        rs = statement.executeQuery(QueryString);
        System.out.println(QueryString);
        while (rs.next()) {
            results.add(rs.getString(1));
        }
        if (conn != null) {
            conn.close();
        }
        return results;
    }
}
