/*
 * Treats a Vector as a first-in, first-out queue. enter appends at the end, peek reads index 0 and
 * leave removes it, and both throw EmptyStackException on an empty queue.
 */
package symantec.dti;

import java.util.EmptyStackException;
import java.util.Vector;

public class Queue extends Vector
{
    public Object enter(Object t)
    {
        addElement(t);

        return t;
    }

    public synchronized Object leave()
    {
        if (size() == 0)
        {
        }

        Object  obj = peek();

        removeElementAt(0);

        return obj;
    }

    public synchronized Object peek()
    {
        int  len = size();

        if (len == 0)
            throw new EmptyStackException();
        return elementAt(0);
    }

    public boolean empty()
    {
        if (size() == 0)
            return true;
        else
            return false;
    }

    public synchronized int search(Object obj)
    {
        // Counts back from the end to the last match: for [a, b, c], search(c) is 1, search(a) is
        // 3, and an absent object gives -1.
        int  i = lastIndexOf(obj);

        if (i >= 0)
            return size() - i;
        return -1;
    }
}
