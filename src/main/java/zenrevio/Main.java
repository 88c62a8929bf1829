/*
 * Entry point that creates a mainForm and makes it visible.
 */
package zenrevio;

public class Main {

    public static void main(String[] args) {
        mainForm mf = new mainForm();
        mf.setVisible(true);
    }
}
