package a4;

/** Stand-in for an obfuscated analytics listener; a_2 is its event time. */
public class r_2
{
    public static class a_2
    {
    }
}
