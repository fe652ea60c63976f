/*
 * Named thread priority levels, each carrying an int from FASTEST 0 to NORMAL 3.
 */
package app.scheduling;

public enum ThreadPriority {

  NORMAL(3),

  UI(2),

  GAME(1),

  FASTEST(0);

  private final int priority;

  ThreadPriority(int priority) {
    this.priority = priority;
  }
}
