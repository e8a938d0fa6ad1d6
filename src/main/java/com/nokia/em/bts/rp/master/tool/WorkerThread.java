package com.nokia.em.bts.rp.master.tool;

/**
 * A piece of work run on a thread of its own: {@link #construct()} first,
 * then {@link #finished()}.
 */
public abstract class WorkerThread {

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
                finished();
            }
        }).start();
    }

    /**
     * The work itself.
     */
    protected abstract Object construct();

    /**
     * Called on the same thread once {@link #construct()} has returned.
     */
    protected void finished() {
    }
}
