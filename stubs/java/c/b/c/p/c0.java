// Stand-in for Firebase Storage's task base, under the shrunk name the app calls.
package c.b.c.p;

public abstract class c0 {
    private int state;

    /** Moves a new task to the given state; false when it has already left the new state. */
    public synchronized boolean a(int newState, boolean userInitiated) {
        if (state != 0) {
            return false;
        }
        state = newState;
        return true;
    }

    public static void a(c0 task) {
        task.run();
    }

    abstract void run();
}
