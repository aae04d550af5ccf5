package z3;

/** Stand-in for an obfuscated player component: d() counts its calls. */
public class n1_2
{
    public int calls;

    public void d()
    {
        calls++;
    }
}
