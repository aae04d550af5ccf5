package e4;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for an obfuscated DRM session manager: n holds its references e_2. */
public class b_2
{
    public final Set<e_2> n = new HashSet<>();

    public static class e_2
    {
        public final b_2 owner;
        public final Object a;
        public final f_2 c;
        public boolean d;

        public e_2(b_2 owner, Object a, f_2 c)
        {
            this.owner = owner;
            this.a = a;
            this.c = c;
            owner.n.add(this);
        }
    }
}
