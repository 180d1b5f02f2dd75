// Stand-in for the RootShell library's shell: it runs nothing on this host, but prints each
// command and keeps it in a list that tests can read.
package com.stericson.RootShell;

import java.util.ArrayList;
import java.util.List;

public class Shell
{
    public static final List<String> COMMANDS = new ArrayList<>();

    Shell()
    {
    }

    public Command add(Command command)
    {
        System.out.println("root shell: " + command.text);
        COMMANDS.add(command.text);
        return command;
    }
}
