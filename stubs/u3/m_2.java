package u3;

import m3.c_2;

/** Stand-in for an obfuscated player component that is its own dispatcher d: c() takes the item handed in. */
public class m_2
{
    public final m_2 d = this;
    public c_2 dispatched;

    public void c(c_2 item)
    {
        dispatched = item;
    }
}
