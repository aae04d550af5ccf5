package e4;

/** Stand-in for an obfuscated DRM session: d() releases it for the given dispatcher. */
public interface f_2
{
    void d(Object dispatcher);
}
