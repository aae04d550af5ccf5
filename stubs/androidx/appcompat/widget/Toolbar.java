package androidx.appcompat.widget;

/** Stand-in for the support library's toolbar: o() shows its overflow menu. */
public class Toolbar
{
    public boolean overflowMenuShown;

    public void o()
    {
        overflowMenuShown = true;
    }
}
