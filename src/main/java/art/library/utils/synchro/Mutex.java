package art.library.utils.synchro;

/**
 * A write lock, plus a wake-up signal for a worker thread (esperar waits for signal). The lock has
 * no owner: the panels that poll in the background take it before handing the request to a
 * worker, and the worker releases it when the request ends.
 */
public class Mutex {

    private boolean writeLocked = false;
    private boolean signalled = false;

    /**
     * Waits until the write lock is free and takes it (an interrupt does not stop the wait; the
     * thread keeps its interrupt status).
     */
    public synchronized void lockWrite() {
        boolean interrupted = false;
        while (writeLocked) {
            try {
                // Waiting in a loop: notifyAll wakes every waiter, and only the first to run finds
                // the lock free.
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        writeLocked = true;
        // The interrupt is restored after the lock is taken, so the caller sees it and still owns
        // the lock.
        if (interrupted) Thread.currentThread().interrupt();
    }

    /**
     * Releases the write lock, whichever thread took it; does nothing when it is free, so a
     * finally block may call it after a failed lock.
     */
    public synchronized void releaseWrite() {
        writeLocked = false;
        notifyAll();
    }

    public synchronized boolean isWriteLocked() {
        return writeLocked;
    }

    /**
     * Wakes the thread waiting in {@link #esperar()}, or the next one to call it.
     */
    public synchronized void signal() {
        signalled = true;
        notifyAll();
    }

    /**
     * Waits until {@link #signal()} is called (returns at once if it was called since the last wait).
     */
    public synchronized void esperar() throws InterruptedException {
        while (!signalled) wait();
        // Clearing the flag consumes the signal: several signals before one wait wake it only
        // once.
        signalled = false;
    }
}
