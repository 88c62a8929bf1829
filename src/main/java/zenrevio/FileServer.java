/*
 * Runs a blocking TCP file receiver with a small AWT monitor window. main asks for a port, then
 * accepts one connection at a time in an endless loop. Each connection sends a modified-UTF-8
 * header "filename-directory" followed by the raw file bytes until the stream ends. The header is
 * split and both paths are checked with isWithin to stay under the storage root. The file is then
 * written there, and transfer statistics go to the window and to dbform.insert. The static
 * counters current, start and end are shared across iterations and reset after each connection.
 */
package zenrevio;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FileServer extends JFrame {

    public static TextArea textArea;
    public static Frame frame;
    public static JButton but, but1;
    public static String dir = "", filn = "";
    public static Date end;
    public static Date start;
    /**
     * current counts read calls in the active transfer and must be back at 0 before the next one;
     * fz holds the socket receive buffer size and is only logged.
     */
    public static int current = 0,  fz;

    public static void main(String[] args) throws IOException, ClassNotFoundException, SQLException {

        Label l = new Label("RemoteServer");
        l.setBounds(50, 20, 50, 30);
        frame = new Frame();
        frame.setTitle("Monitor");
        textArea = new TextArea("", 0, 70);

        l.setFont(Font.decode("Arial"));
        l.setBackground(Color.GRAY);
        l.setForeground(Color.white);


        frame.add(l);
        frame.add(textArea);

        frame.setBackground(Color.orange);
        frame.setLayout(new FlowLayout());
        frame.setSize(450, 280);
        frame.setVisible(true);
        frame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        String message = "";
        String[] temp = null;
        String delimiter = "-";
        // Every received file must resolve under this root, taken from the zenrevio.storage system
        // property or a fixed default.
        String server = System.getProperty("zenrevio.storage", "E:\\server");
        String ip = InetAddress.getLocalHost().getHostAddress();
         String port=JOptionPane.showInputDialog(frame, "your IPAddress" +ip+"ENTER THE PORT NUMBER");

        // A non-numeric entry, or a cancelled dialog returning null, makes parseInt throw
        // NumberFormatException, so main ends before any socket opens.
        int portNumber = Integer.parseInt(port);
        ServerSocket serverSocket = new ServerSocket(portNumber);

        while (true) {
            Socket clientSocket = serverSocket.accept();
            
            InputStream inStream = clientSocket.getInputStream();
            // DataInputStream does no read-ahead, so after readUTF the file bytes are still in
            // inStream and the raw reads below see them from the first byte.
            DataInputStream inDataStream = new DataInputStream(inStream);
            // Header has the form "filename-directory", split at its last '-': the file name may hold '-'
            try {
                message = inDataStream.readUTF();
            } catch (IOException e) {
                System.out.println("No header: " + e);
                clientSocket.close();
                continue;
            }
            System.out.println("Client sent: " + message);
            // The pattern matches a '-' with no later '-', so "my-notes.txt-docs" gives
            // ["my-notes.txt", "docs"]; "notes.txt-" gives one element because split drops
            // trailing empty strings.
            temp = message.split(delimiter + "(?!.*" + delimiter + ")");
            if (temp.length < 2) {
                System.out.println("Rejected header: " + message);
                clientSocket.close();
                continue;
            }

            filn = temp[0];
            dir = temp[1];

            File dirFile = new File(server + File.separator + dir);
            File target = new File(server + File.separator + dir + File.separator + filn);
            // Both checks are needed: the first keeps the directory under the root, and the second
            // keeps the file name from climbing out of that directory with '..' or separators.
            if (!isWithin(new File(server), dirFile) || !isWithin(dirFile, target)) {
                System.out.println("Rejected path: " + message);
                clientSocket.close();
                continue;
            }


            String remoteAddress=clientSocket.getRemoteSocketAddress().toString();
            String hostAndPort=remoteAddress.replace("/", "");
            int colon=hostAndPort.lastIndexOf(":");
            // The remote address prints as "/host:port"; dropping the slash and cutting at the
            // last colon keeps any colons inside an IPv6 address.
            String clientIp=hostAndPort.substring(0, colon);
            
     DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
     Calendar cal = Calendar.getInstance();
      System.out.println(dateFormat.format(cal.getTime()));
      String lastch=String.valueOf(cal.getTime());


            if (!dirFile.exists()) {
                dirFile.mkdirs();
                System.out.println("Directory Created");
            } else {
                System.out.println("Directory is not created");
            }
            String dirn = server + File.separator + dir;
            System.out.println("path==" + dirn);


            GetFolderSize g = new GetFolderSize();

            // The directory is measured before the new file is written, so this size excludes the
            // upload.
            long dirSize = g.GetDirsize(dirn);
            String ds = String.valueOf(dirSize);

            System.out.println("filesize==" + dirSize);


            
            // Open the File Where He Want To Store The Received File
            OutputStream output = new FileOutputStream(target);
            textArea.setText(" ");
            fz = clientSocket.getReceiveBufferSize();
            // Each read fills at most 1024 bytes, so current ends at no less than ceil(size/1024):
            // a 3000-byte file gives 3 or more.
            byte[] buffer = new byte[1024];
            start = Calendar.getInstance().getTime();
            int bytesRead;
            try {
                // Reading stops only at end of stream, so the sender must close or shut down its
                // output after the file; everything after the header lands in the file.
                while ((bytesRead = inStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                    current++;
                    System.out.println(" Total packet size" + current);
                }
            } catch (IOException e) {
                System.out.println("Transfer failed: " + e);
                output.close();
                clientSocket.close();
                current = 0;
                continue;
            }
            end = Calendar.getInstance().getTime();
            System.out.println(" time" + String.valueOf(end.getTime() - start.getTime()));

            System.out.println(" Total buffer size" + fz);
            textArea.append("bucket size:" + String.valueOf(buffer.length) + "\n");
            textArea.append("Receive Total packet(KB) :" + String.valueOf(current) + "\n");
            textArea.append(" Time Tacken:" + String.valueOf(end.getTime() - start.getTime()));





            // Closing The FileOutputStream handle
            output.close();
                    
            // Measured over the whole storage root after the file is closed, so this total
            // includes the upload.
            long totalSize = new GetFolderSize().getFileSize(new File(server));
            String totsiz = String.valueOf(totalSize);
            System.out.println(ds + "dirsz=" + totalSize);

            // Arguments map to peerip, filename (the full header, not filn), dirsize, filesize
            // (the read count), totalsize, cost (elapsed milliseconds) and lastchtime.
            dbform.insert(clientIp,message, ds, String.valueOf(current), totsiz, String.valueOf(end.getTime() - start.getTime()), lastch);
            clientSocket.close();

            current = 0;
        }

    }

    /**
     * Canonical paths resolve '.', '..' and symbolic links, so nesting is judged on real
     * locations. The separator is appended so a sibling such as server2 does not pass as inside
     * server.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String b = base.getCanonicalPath();
        String t = target.getCanonicalPath();
        String prefix = b.endsWith(File.separator) ? b : b + File.separator;
        return t.equals(b) || t.startsWith(prefix);
    }

   
}
