package g4;

/** Stand-in for an obfuscated player component: a0() counts its calls. */
public class a_2
{
    public int calls;

    public void a0()
    {
        calls++;
    }
}
