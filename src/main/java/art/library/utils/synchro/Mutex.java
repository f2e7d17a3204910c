package art.library.utils.synchro;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A write lock, plus a wake-up signal for a worker thread (esperar waits for signal).
 */
public class Mutex {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private boolean signalled = false;

    public void lockWrite() {
        lock.writeLock().lock();
    }

    /**
     * Releases the write lock when the current thread holds it; otherwise does nothing, so a
     * finally block may call it after a failed lock.
     */
    public void releaseWrite() {
        if (lock.isWriteLockedByCurrentThread()) lock.writeLock().unlock();
    }

    public boolean isWriteLocked() {
        return lock.isWriteLocked();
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
        signalled = false;
    }
}
