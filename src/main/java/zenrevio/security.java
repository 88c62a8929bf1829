package zenrevio;

public class security {
    public static void main(String[] args)
    {
        // decrpt's constructor opens the decrypt window
        new decrpt();
    }
    
}
