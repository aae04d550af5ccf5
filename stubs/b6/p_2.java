package b6;

import java.util.ArrayList;

/** Stand-in for an obfuscated listener set: b() queues an event, a() flushes the queue, c() releases it. */
public class p_2
{
    public final ArrayList<Object> queued = new ArrayList<>();
    public final ArrayList<Object> flushed = new ArrayList<>();
    public boolean released;

    public void b(int eventId, Object event)
    {
        queued.add(eventId);
        queued.add(event);
    }

    public void a()
    {
        flushed.addAll(queued);
        queued.clear();
    }

    public void c()
    {
        released = true;
    }
}
