/*
 * Constructing an instance calls start() on a newly created FileDecrypt.
 */
package zenrevio;

public class decrpt {

 public  decrpt(){
      new FileDecrypt().start();
}
}
