// Stand-in for the RootShell library's command: an id and the text that the shell runs.
package com.stericson.RootShell;

public class Command
{
    final int id;
    final String text;

    public Command(int id, String text)
    {
        this.id = id;
        this.text = text;
    }
}
