package util;

/**
 * The build line written first in every saved session file.
 */
public class Version
{
    private static final String m_strBuild = "JMV build 1.0";

    public static String getBuild()
    {
        return m_strBuild;
    }
}
