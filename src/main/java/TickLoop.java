/**
 * Calls Engine.tick roughly once per second until Engine.running becomes false.
 */
final class TickLoop implements Runnable {
    public final void run() {
        while (Engine.running) {
            Engine.tick();

            try {
                // An interrupt is ignored, and the loop keeps running.
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
    }
}
