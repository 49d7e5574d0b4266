/**
 * Runs Game.process on Engine.storedResult and sets Game.state to -1 if it succeeds.
 */
final class RetryTask implements Runnable {

    public final void run() {
        if (!Game.process(Engine.storedResult)) {
            return;
        }
        Game.state = -1;
    }
}
