/*
 * Constructing an instance calls start() on a newly created FileEncryptUI.
 */
package zenrevio;

public class DSA {

    public DSA() {
        new FileEncryptUI().start();
    }
}
