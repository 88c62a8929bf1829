package zenrevio;

public class security {
    public static void main(String[] args)
    {
        // Only constructs a decrpt instance; any work happens in its constructor, which is not
        // shown here.
        decrpt de = new decrpt();
    }
    
}
