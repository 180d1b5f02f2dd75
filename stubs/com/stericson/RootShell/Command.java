// Stand-in for the RootShell library's command: the text that the shell runs. Its callers hand in
// an id as well, which this shell, running nothing, has no use for.
package com.stericson.RootShell;

public class Command
{
    final String text;

    public Command(int id, String text)
    {
        this.text = text;
    }
}
