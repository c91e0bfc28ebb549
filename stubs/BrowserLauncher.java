/*
 * Stand-in for the third-party BrowserLauncher, which no registry serves: it opens a URL with the
 * desktop's browser through xdg-open (Debian's xdg-utils).
 */
import java.io.IOException;

public class BrowserLauncher
{
    public static void openURL(String strURL) throws IOException
    {
        Runtime.getRuntime().exec(new String[] {"xdg-open", strURL});
    }
}
