package ha;

/** Stand-in for an obfuscated state holder with two flags. */
public class r_2
{
    public boolean c;
    public boolean d;
}
