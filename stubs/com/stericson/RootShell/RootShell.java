// Stand-in for the RootShell library, which no registry serves: the device's root shell.
// Root is granted only when the system property rootshell.access is "true"; otherwise this is an
// unrooted phone, and asking for a root shell fails.
package com.stericson.RootShell;

import java.io.IOException;

public class RootShell
{
    private static final Shell ROOT_SHELL = new Shell();

    public static boolean isAccessGiven()
    {
        return Boolean.getBoolean("rootshell.access");
    }

    public static Shell getShell(boolean root) throws IOException
    {
        if (root && !isAccessGiven())
        {
            throw new IOException("Root access was not granted");
        }
        return ROOT_SHELL;
    }
}
