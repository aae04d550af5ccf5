package m3;

/** Stand-in for an obfuscated event that knows its owner. */
public class c_2
{
    public final u3.m_2 owner;

    public c_2(u3.m_2 owner)
    {
        this.owner = owner;
    }
}
