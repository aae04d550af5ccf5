package e4;

/** Stand-in for an obfuscated DRM session: d() counts its releases. */
public class a_2 implements f_2
{
    public int releases;

    @Override
    public void d(Object dispatcher)
    {
        releases++;
    }
}
