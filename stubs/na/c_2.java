package na;

/** Stand-in for an obfuscated handler: c() keeps the value handed in. */
public class c_2
{
    public Boolean value;

    public void c(boolean value)
    {
        this.value = value;
    }
}
