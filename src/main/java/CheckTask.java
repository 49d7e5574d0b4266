/**
 * Processes Engine.storedResult with Game.process and sets Game.state to -1 when that returns
 * true.
 */
final class CheckTask implements Runnable {

    public final void run() {
        if (!Game.process(Engine.storedResult)) {
            return;
        }
        Game.state = -1;
    }
}
