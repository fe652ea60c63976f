/*
 * Declares a generic queue contract: items go in through offer, come out through poll.
 */
package queue;

public interface ItemQueue<T> {
    void offer(T item);
    T poll();
}
