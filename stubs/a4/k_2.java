package a4;

/** Stand-in for an obfuscated analytics event: an event time and a state. */
public class k_2
{
    public final r_2.a_2 eventTime;
    public final int state;

    public k_2(r_2.a_2 eventTime, int state)
    {
        this.eventTime = eventTime;
        this.state = state;
    }
}
